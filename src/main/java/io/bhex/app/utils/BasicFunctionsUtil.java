package io.bhex.app.utils;

import io.bhex.baselib.core.BaseApplication;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;

/** The broker's market switches, fetched from the server and kept for the screens built later. */
public class BasicFunctionsUtil {
    private static BasicFunctionsConfig config;
    private static Object app;

    /** The last config fetched in this application; every market on until one arrives. Never null. */
    public static synchronized BasicFunctionsConfig getBasicFunctionsConfig() {
        if (config == null || app != BaseApplication.getInstance()) {
            config = new BasicFunctionsConfig();
            app = BaseApplication.getInstance();
        }
        return config;
    }

    public static void requestBasicFunctionsConfig() {
        ConfigApi.getBasicFunctions(new SimpleResponseListener<BasicFunctionsConfig>() {
            @Override
            public void onSuccess(BasicFunctionsConfig response) {
                if (response != null) {
                    synchronized (BasicFunctionsUtil.class) {
                        config = response;
                        app = BaseApplication.getInstance();
                    }
                }
            }
        });
    }
}
