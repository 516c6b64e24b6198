package io.bhex.baselib.core;

import android.app.Application;

/**
 * Gives the library classes (toasts, preferences) the application context.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
