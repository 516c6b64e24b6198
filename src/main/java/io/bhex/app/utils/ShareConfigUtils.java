package io.bhex.app.utils;

import io.bhex.sdk.config.bean.ShareConfigBean;

/** The share configuration last received from the server (null until then). */
public class ShareConfigUtils {
    private static ShareConfigBean shareConfig;

    public static ShareConfigBean getShareConfig() {
        return shareConfig;
    }

    public static void saveShareConfig(ShareConfigBean config) {
        shareConfig = config;
    }
}
