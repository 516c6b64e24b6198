package io.bhex.sdk.quote.bean;

import java.util.List;

/** Order book levels as [price, quantity]; asks best first, bids best last. */
public class DepthDataBean {
    private List<List<String>> a;
    private List<List<String>> b;

    public List<List<String>> getA() {
        return a;
    }

    public List<List<String>> getB() {
        return b;
    }
}
