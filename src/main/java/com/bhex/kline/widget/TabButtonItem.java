package com.bhex.kline.widget;

/**
 * One entry of the kline tab bar: a chart period, the indicator settings or the depth chart.
 */
public class TabButtonItem {
    public static final int TYPE_PERIOD = 0;
    public static final int TYPE_INDICATOR = 1;
    public static final int TYPE_DEPTH = 2;

    public final String name;
    public final int type;
    /** Index into the chart's period list for TYPE_PERIOD entries. */
    public final int period;

    public TabButtonItem(String name, int type, int period) {
        this.name = name;
        this.type = type;
        this.period = period;
    }
}
