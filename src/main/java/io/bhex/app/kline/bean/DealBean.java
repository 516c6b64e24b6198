package io.bhex.app.kline.bean;

/** A trade as the server sends it: time (ms), price, quantity, and m = the buyer was the maker (a sell). */
public class DealBean {
    public long t;
    public String p, q;
    public boolean m;
}
