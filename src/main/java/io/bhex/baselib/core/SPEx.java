package io.bhex.baselib.core;

import io.bhex.baselib.utils.SP;

/** Key-value store for screen settings, in its own file; same typing rules as SP. */
public class SPEx extends SP {

    public static void set(String key, Object value) {
        SP.set("sp_ex", key, value);
    }

    public static <T> T get(String key, T def) {
        return SP.get("sp_ex", key, def);
    }
}
