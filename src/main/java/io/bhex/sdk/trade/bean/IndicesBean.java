package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The index price of an index token.
 */
public class IndicesBean extends BaseResponse {
    private String symbol;
    private String index;
    private String time;

    public String getSymbol() { return symbol; }
    public String getIndex() { return index; }
    public String getTime() { return time; }
}
