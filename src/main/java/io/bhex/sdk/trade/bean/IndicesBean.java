package io.bhex.sdk.trade.bean;

/** An index price (e.g. the underlying of an option or contract). */
public class IndicesBean {
    private String index;

    public String getIndex() {
        return index;
    }
}
