package io.bhex.sdk.config;

import io.bhex.baselib.utils.SP;

/** The user's display settings. */
public class AppSetting {
    private static final AppSetting INSTANCE = new AppSetting();

    public static AppSetting getInstance() {
        return INSTANCE;
    }

    /** Rises shown green and falls red (the default), or the other way round. */
    public boolean isGreenRose() {
        return SP.get("green_rose", true);
    }
}
