package io.bhex.sdk.data_manager;

import io.bhex.sdk.quote.QuoteApi;

public class NetWorkApiManager {

    /** Drops the quote socket; it reconnects with the current session and resubscribes. */
    public static void releaseQuoteInstance() {
        QuoteApi.release();
    }
}
