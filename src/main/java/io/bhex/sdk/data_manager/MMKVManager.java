package io.bhex.sdk.data_manager;

import io.bhex.baselib.utils.SP;

/** Small per-screen settings. */
public class MMKVManager {
    private static final MMKVManager INSTANCE = new MMKVManager();

    public static MMKVManager getInstance() {
        return INSTANCE;
    }

    /** Whether the order book shows cumulative quantities, per kind of symbol. */
    public boolean loadBookQuantityShowMode(int coinType) {
        return SP.get("book_cumulative_" + coinType, false);
    }

    public void saveBookQuantityShowMode(boolean cumulative, int coinType) {
        SP.set("book_cumulative_" + coinType, cumulative);
    }
}
