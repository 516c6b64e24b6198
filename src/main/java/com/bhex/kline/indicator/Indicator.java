package com.bhex.kline.indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A moving-average indicator (over close prices, or over volume for VOL) with its default periods.
 */
public class Indicator {
    private static final int[] COLORS = {0xFFF6C94B, 0xFF4BB8F6, 0xFFC45BF0};
    public final String name;
    public final String introduction;
    private final int[] periods;

    public Indicator(String name, String introduction, int... periods) {
        this.name = name;
        this.introduction = introduction;
        this.periods = periods;
    }

    /** A fresh list each call, so callers may edit it. */
    public List<IndicatorParameter> defaultParams() {
        List<IndicatorParameter> list = new ArrayList<>();
        for (int i = 0; i < periods.length; i++) {
            list.add(new IndicatorParameter("MA", periods[i], COLORS[i % COLORS.length]));
        }
        return list;
    }
}
