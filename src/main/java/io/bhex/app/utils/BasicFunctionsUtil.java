package io.bhex.app.utils;

import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;

/** The broker's market switches, fetched from the server and kept for the screens built later. */
public class BasicFunctionsUtil {
    private static BasicFunctionsConfig config = new BasicFunctionsConfig();

    /** The last config fetched; every market on until one arrives. Never null. */
    public static BasicFunctionsConfig getBasicFunctionsConfig() {
        return config;
    }

    public static void requestBasicFunctionsConfig() {
        ConfigApi.getBasicFunctions(new SimpleResponseListener<BasicFunctionsConfig>() {
            @Override
            public void onSuccess(BasicFunctionsConfig response) {
                if (response != null) config = response;
            }
        });
    }
}
