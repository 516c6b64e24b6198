/*
 * Draws a depth chart from a live order-book feed, using the exchangeId, symbols and mergedigits
 * arguments. The first snapshot of each delivery is split into bid and ask levels, parsed into
 * price and quantity floats, and handed to the chart. The feed stops when the view is destroyed.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bhex.kline.widget.DepthChartView;

import io.bhex.app.kline.helper.QuoteFeed;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.DepthDataBean;

import java.util.ArrayList;
import java.util.List;

/** The depth chart of a pair (page 0 of the chart pager), at the pair's finest merge level. */
public class DepthViewFragment extends Fragment {
    private DepthChartView chart;
    private QuoteFeed<DepthDataBean> feed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String merge = args.getString("mergedigits");
        // Only the first comma-separated merge level is used, both as the request's digits
        // parameter and as the socket argument; an empty or missing value sends null.
        String digits = TextUtils.isEmpty(merge) ? null : merge.split(",")[0];
        chart = new DepthChartView(getContext(), null);
        feed = new QuoteFeed<>(DepthDataBean.class, list -> {
            // An empty delivery leaves the chart as it was, and only element 0 of a non-empty
            // delivery is read.
            if (list.isEmpty()) return;
            List<float[]> bids = levels(list.get(0).getB());
            // Bids are reversed before drawing, so they reach the chart in the opposite order from
            // the feed.
            java.util.Collections.reverse(bids);
            chart.setData(bids, levels(list.get(0).getA()));
        });
        feed.start(Urls.API_DEPTHVIEW_URL, args.getString("exchangeId"), args.getString("symbols"), "digits", digits,
                Urls.SOCKET_API_DEPTHVIEW_URL, digits);
        return chart;
    }

    /**
     * Each level is a [price, quantity] string pair; for example ["100.5","2"] becomes {100.5f,
     * 2f}. A null side yields an empty list.
     */
    private static List<float[]> levels(List<List<String>> side) {
        List<float[]> out = new ArrayList<>();
        if (side != null) {
            for (List<String> l : side) out.add(new float[]{Float.parseFloat(l.get(0)), Float.parseFloat(l.get(1))});
        }
        return out;
    }

    @Override
    public void onDestroyView() {
        feed.stop();
        super.onDestroyView();
    }
}
