package io.bhex.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.bhex.baselib.core.BaseApplication;

/**
 * Static key-value store over SharedPreferences. Every value is kept as text and read back in
 * the type of the default, so a value written as a String can be read as an int.
 */
public class SP {

    public static void set(String key, Object value) {
        set("sp_default", key, value);
    }

    public static <T> T get(String key, T def) {
        return get("sp_default", key, def);
    }

    protected static void set(String file, String key, Object value) {
        SharedPreferences.Editor e = BaseApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) e.remove(key); else e.putString(key, String.valueOf(value));
        e.apply();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(String file, String key, T def) {
        String s = BaseApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        if (s == null || def == null || def instanceof String) return s == null ? def : (T) s;
        try {
            if (def instanceof Integer) return (T) Integer.valueOf(s.trim());
            if (def instanceof Long) return (T) Long.valueOf(s.trim());
            if (def instanceof Float) return (T) Float.valueOf(s.trim());
            if (def instanceof Double) return (T) Double.valueOf(s.trim());
            if (def instanceof Boolean) return (T) Boolean.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
        return def;
    }
}
