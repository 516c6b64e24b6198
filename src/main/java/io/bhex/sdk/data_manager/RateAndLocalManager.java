package io.bhex.sdk.data_manager;

import android.content.Context;

import io.bhex.baselib.utils.SP;

/**
 * The display language the user chose, as an index into the app's language list (0 = system).
 */
public class RateAndLocalManager {
    private static final String KEY = "cur_local_kind";
    private static RateAndLocalManager instance;

    public static synchronized RateAndLocalManager GetInstance(Context context) {
        if (instance == null) instance = new RateAndLocalManager();
        return instance;
    }

    public int getCurLocalKind() {
        return SP.get(KEY, 0);
    }

    public void SetCurLocalKind(Context context, int kind) {
        SP.set(KEY, kind);
    }
}
