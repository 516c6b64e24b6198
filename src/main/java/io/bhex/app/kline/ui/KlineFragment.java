/*
 * Draws candles for one pair and one period, taken from the symbols and exchangeId arguments. load
 * stops any running feed, clears the chart and starts a QuoteFeed for the current period. Every
 * delivery is merged into the bars already shown, matched by open time. setKlineType switches the
 * period but reloads only once the view exists, and onResume reapplies the MA and VOL indicator
 * parameters each time the fragment comes back.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bhex.kline.indicator.IndicatorManager;
import com.bhex.kline.model.KLineEntity;
import com.bhex.kline.widget.KlineChartView;

import io.bhex.app.kline.bean.KlineBean;
import io.bhex.app.kline.helper.QuoteFeed;
import io.bhex.sdk.Urls;

import java.util.ArrayList;
import java.util.List;

/**
 * The candle chart of a pair (page 1 of the chart pager): history from the server, then the live
 * bars of the chosen period.
 */
public class KlineFragment extends Fragment {
    /** Periods of the kline tab bar's period entries, by index. */
    public static final String[] PERIODS = {"1m", "15m", "1h", "4h", "1d", "1w"};
    /**
     * Index into PERIODS, starting at 1 ("15m"); setKlineType receives the same kind of index.
     */
    private int period = 1;
    private String exchangeId;
    private String symbolId;
    private KlineChartView chart;
    private QuoteFeed<KlineBean> feed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        symbolId = args.getString("symbols");
        exchangeId = args.getString("exchangeId");
        chart = new KlineChartView(getContext(), null);
        load();
        return chart;
    }

    @Override
    public void onResume() {
        super.onResume();
        chart.setIndicators(IndicatorManager.getInstance().getParameters(IndicatorManager.MA),
                IndicatorManager.getInstance().getParameters(IndicatorManager.VOL));
    }

    public void setKlineType(int type) {
        // Choosing the period already shown does nothing, so the feed is not restarted.
        if (type == period) return;
        period = type;
        // Before onCreateView the chart is null; the new period is kept, and the load in
        // onCreateView uses it.
        if (chart != null) load();
    }

    private void load() {
        // The previous feed is stopped before the chart is cleared and the feed for the new period
        // starts.
        if (feed != null) feed.stop();
        chart.setData(new ArrayList<>());
        String interval = PERIODS[period];
        feed = new QuoteFeed<>(KlineBean.class, this::merge);
        feed.start(Urls.API_KLINE_URL, exchangeId, symbolId, "interval", interval,
                Urls.SOCKET_API_KLINE_TYPE_URL, interval);
    }

    /** Replaces the bar with the same open time, appends newer ones. */
    private void merge(List<KlineBean> bars) {
        // Works on a copy of the shown bars, which are kept in ascending time, scanning back from
        // the newest. With times [100,200,300], a bar at 200 replaces index 1, a bar at 250 is
        // inserted at index 2, and a bar at 400 is appended. On an empty list the bar goes to
        // index 0.
        List<KLineEntity> data = new ArrayList<>(chart.getData());
        for (KlineBean b : bars) {
            KLineEntity e = new KLineEntity(b.t, f(b.o), f(b.h), f(b.l), f(b.c), f(b.v));
            int i = data.size() - 1;
            while (i >= 0 && data.get(i).time > b.t) i--;
            if (i >= 0 && data.get(i).time == b.t) data.set(i, e);
            else data.add(i + 1, e);
        }
        chart.setData(data);
    }

    private static float f(String s) {
        // A missing value becomes 0 instead of reaching parseFloat.
        return s == null ? 0 : Float.parseFloat(s);
    }

    @Override
    public void onDestroyView() {
        if (feed != null) feed.stop();
        super.onDestroyView();
    }
}
