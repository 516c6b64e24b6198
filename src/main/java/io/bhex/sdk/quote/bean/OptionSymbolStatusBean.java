package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/** Settlement state of options: SETTLE_DOING / SETTLE_DONE with the settlement price once known. */
public class OptionSymbolStatusBean extends BaseResponse {
    public List<OptionSymbolStatus> array;

    public static class OptionSymbolStatus {
        public String symbolId;
        public String settleStatus;
        public SettleDetail settleDetail;
    }

    public static class SettleDetail {
        public String settlementPrice;
    }
}
