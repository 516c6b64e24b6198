/*
 * Shows up to 20 of a pair's latest trades as rows of time, price and amount on the order area's
 * second page. onCreateView starts a QuoteFeed with the pair's exchange and symbol ids and a limit
 * parameter. Each list the feed delivers goes to showDeals, which rebuilds every row. The feed is
 * stopped in onDestroyView.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.bhex.app.R;
import io.bhex.app.kline.bean.DealBean;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.app.kline.helper.QuoteFeed;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The pair's latest trades, newest first (second tab of the order area). */
public class DealPriceFragment extends Fragment {
    /**
     * Used both as the limit sent with the request and as the cap on rows drawn, so a longer
     * delivered list is cut to 20 rows.
     */
    private static final int ROWS = 20;
    private WrapContentHeightViewPager vp;
    private LinearLayout list;
    private QuoteFeed<DealBean> feed;

    public DealPriceFragment() {
    }

    public DealPriceFragment(WrapContentHeightViewPager vp) {
        this.vp = vp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_price_layout, container, false);
        // Registers this view at position 1 of the pager; vp is null when the fragment was built
        // with the no-argument constructor.
        if (vp != null) vp.setObjectForPosition(view, 1);
        list = view.findViewById(R.id.deal_list);
        CoinPairBean pair = (CoinPairBean) getArguments().getSerializable("symbols");
        feed = new QuoteFeed<>(DealBean.class, this::showDeals);
        feed.start(Urls.API_LATEST_TRADE_URL, pair.getExchangeId(), pair.getSymbolId(), "limit", String.valueOf(ROWS),
                Urls.SOCKET_API_LATEST_TRADE_URL, null);
        return view;
    }

    /**
     * All rows are removed and inflated again on each call, so the list mirrors the latest
     * delivery instead of accumulating trades.
     */
    private void showDeals(List<DealBean> deals) {
        // Formats times as HH:mm:ss in the device's default time zone; Date reads d.t as epoch
        // milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        list.removeAllViews();
        for (int i = 0; i < deals.size() && i < ROWS; i++) {
            DealBean d = deals.get(i);
            View row = getLayoutInflater().inflate(R.layout.item_deal_price_layout, list, false);
            ((TextView) row.findViewById(R.id.item_time)).setText(format.format(new Date(d.t)));
            TextView price = row.findViewById(R.id.item_price);
            price.setText(d.p);
            // When m is true the price is red; when it is false the price is green.
            price.setTextColor(d.m ? SkinColorUtil.getRed(getContext()) : SkinColorUtil.getGreen(getContext()));
            ((TextView) row.findViewById(R.id.item_amount)).setText(d.q);
            list.addView(row);
        }
        // Asks the pager to lay out again, since the number of rows may have changed.
        if (vp != null) vp.requestLayout();
    }

    @Override
    public void onDestroyView() {
        feed.stop();
        super.onDestroyView();
    }
}
