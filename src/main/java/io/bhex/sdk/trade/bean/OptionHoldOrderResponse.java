package io.bhex.sdk.trade.bean;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's option holdings. position is signed (negative for a short holding); availPosition is
 * the part not locked by open orders.
 */
public class OptionHoldOrderResponse extends BaseResponse {
    public List<OptionHoldOrderBean> array;

    public static class OptionHoldOrderBean implements Serializable {
        public String symbolId;
        public String symbolName;
        public String position;
        public String availPosition;
        public String quoteTokenId;
        public String quoteTokenName;
    }
}
