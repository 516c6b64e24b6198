/*
 * Holds the chart's two indicators, MA and VOL, and stores each one's parameter list as JSON in a
 * private preference file. getInstance builds the single instance lazily. init must run before
 * saving has any effect: without it, saves are dropped and reads fall back to defaults.
 * getSettings reads each indicator's saved or default parameters and packs them, with a text of
 * the checked ones, into the settings objects the screens use.
 */
package com.bhex.kline.indicator;

import android.content.Context;
import android.content.SharedPreferences;

import com.bhex.kline.model.ChartIndicatorSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chart's indicators (MA on the candles, VOL under them) and their saved parameters.
 */
public class IndicatorManager {
    public static final String MA = "MA";
    public static final String VOL = "VOL";
    private static IndicatorManager instance;
    /**
     * LinkedHashMap keeps MA before VOL, which is the order getSettings lists them in.
     */
    private final Map<String, Indicator> map = new LinkedHashMap<>();
    private SharedPreferences prefs;

    private IndicatorManager() {
        map.put(MA, new Indicator(MA, "Moving average of the close price over N periods.", 5, 10, 30));
        map.put(VOL, new Indicator(VOL, "Traded volume with its moving averages over N periods.", 5, 10));
    }

    public static synchronized IndicatorManager getInstance() {
        if (instance == null) instance = new IndicatorManager();
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("kline_indicator", Context.MODE_PRIVATE);
    }

    public Map<String, Indicator> getMap() {
        return map;
    }

    public void saveParameterByIndicator(String indexName, List<IndicatorParameter> params) {
        if (prefs != null) prefs.edit().putString(indexName, new Gson().toJson(params)).apply();
    }

    /** Saved parameters, or the defaults when nothing was saved. */
    public List<IndicatorParameter> getParameters(String indexName) {
        String json = prefs == null ? null : prefs.getString(indexName, null);
        if (json != null) {
            // A saved list replaces the defaults entirely, so its length and colours are whatever
            // was last saved.
            return new Gson().fromJson(json, new TypeToken<List<IndicatorParameter>>() {}.getType());
        }
        return map.get(indexName).defaultParams();
    }

    public List<ChartIndicatorSetting> getSettings() {
        List<ChartIndicatorSetting> list = new ArrayList<>();
        for (Indicator indicator : map.values()) {
            ChartIndicatorSetting s = new ChartIndicatorSetting();
            s.indexName = indicator.name;
            s.indexIntroduction = indicator.introduction;
            s.indexSetList = getParameters(indicator.name);
            StringBuilder expr = new StringBuilder();
            for (IndicatorParameter p : s.indexSetList) {
                // Only checked lines count; with the MA defaults this gives "MA-5 MA-10 MA-30 ",
                // trailing space included.
                if (p.isChecked) expr.append(p.name).append("-").append(p.curValue).append(" ");
            }
            s.indexSetValue = expr.toString();
            list.add(s);
        }
        return list;
    }
}
