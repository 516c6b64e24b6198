package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/** Margin settings per token: whether it can be borrowed and at what leverage. */
public class MarginTokenConfigResponse extends BaseResponse {
    public List<MarginToken> array;

    public static class MarginToken {
        private String tokenId;
        private boolean canBorrow;
        private String leverage;

        public String getTokenId() {
            return tokenId;
        }

        public boolean isCanBorrow() {
            return canBorrow;
        }

        public String getLeverage() {
            return leverage;
        }
    }
}
