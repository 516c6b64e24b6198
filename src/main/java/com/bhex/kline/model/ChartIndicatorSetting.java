package com.bhex.kline.model;

import com.bhex.kline.indicator.IndicatorParameter;

import java.util.List;

public class ChartIndicatorSetting {
    public String indexName;
    public String indexIntroduction;
    public List<IndicatorParameter> indexSetList;
    /** Expression of the checked parameters, e.g. "MA-5 MA-10 ". */
    public String indexSetValue;
}
