package com.bhex.kline.indicator;

/**
 * One period of an indicator line (e.g. MA 5). curValue 0 means unset; unchecked lines are hidden.
 */
public class IndicatorParameter {
    public String name;
    public int defaultValue;
    public int curValue;
    public boolean isChecked = true;
    public boolean isCanHide = true;
    public int borderColor;

    public IndicatorParameter(String name, int defaultValue, int borderColor) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.curValue = defaultValue;
        this.borderColor = borderColor;
    }
}
