package io.bhex.app.kline.bean;

/** A candle as the server sends it: open time (ms) and decimal texts. */
public class KlineBean {
    public long t;
    public String o, h, l, c, v;
}
