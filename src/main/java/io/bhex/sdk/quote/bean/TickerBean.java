package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/** 24-hour ticker of one symbol; prices and volumes as text. */
public class TickerBean implements Serializable {
    private String s; // symbol id
    private String sn; // symbol name
    private String c; // close (last)
    private String o; // open
    private String h; // high
    private String l; // low
    private String v; // volume (base)
    private String m; // change ratio, (c - o) / o

    public String getS() {
        return s;
    }

    public String getSn() {
        return sn;
    }

    public String getC() {
        return c;
    }

    public String getO() {
        return o;
    }

    public String getH() {
        return h;
    }

    public String getL() {
        return l;
    }

    public String getV() {
        return v;
    }

    public String getM() {
        return m;
    }
}
