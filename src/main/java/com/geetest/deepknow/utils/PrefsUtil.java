/*
 * Reads, writes and removes strings in the "deepknow" preference file, opened anew from the
 * application context on every call. Writes use apply, so the new value can be read at once while
 * the disk write happens in the background.
 */
package com.geetest.deepknow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tracker's own preferences: session keys and the pages and views that are tracked.
 */
public final class PrefsUtil {
    private static final String NAME = "deepknow";

    private PrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
