/*
 * Settlement reply for options: one OptionSymbolStatus for each symbol, with the price it settled
 * at. All fields are public and mutable.
 */
package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** Settlement state of options, from mapi/option/settle_status. */
public class OptionSymbolStatusBean extends BaseResponse {
    public List<OptionSymbolStatus> array;

    public static class OptionSymbolStatus {
        public String symbolId;
        /** "SETTLE_DOING", "SETTLE_DONE"... */
        public String settleStatus;
        /**
         * Read settlementPrice from here; it is text and is not parsed anywhere in this class.
         */
        public SettleDetail settleDetail;
    }

    public static class SettleDetail {
        public String settlementPrice;
    }
}
