/*
 * Renders order book rows into a LinearLayout. updateOrderBookItem first grows or shrinks the
 * layout's children to match the item count, then fills each row's prices, quantities and two
 * depth bars. Quantities show either the level's own amount or the cumulative one, as the mode
 * listener says. Depth bars always use the cumulative value measured against average.
 */
package io.bhex.app.kline.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.kline.bean.BuySellBean;
import io.bhex.app.kline.ui.BookListFragment;
import io.bhex.app.utils.NumberUtils;

import java.util.List;

/**
 * Draws the order book rows (bid quantity, bid price, ask price, ask quantity and depth bars) into
 * a LinearLayout, reusing the row views between updates.
 */
public class OrderBookHelper {

    public void updateOrderBookItem(Activity activity, LinearLayout layout, List<BuySellBean> items, String basePrecision,
                                    float average, BookListFragment.ShowModeLisenter mode) {
        if (activity == null || layout == null || items == null) return;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Rows are added and removed only at the end, so existing views keep their positions and
        // are just rewritten.
        while (layout.getChildCount() < items.size()) {
            layout.addView(inflater.inflate(R.layout.item_book_list_layout, layout, false));
        }
        while (layout.getChildCount() > items.size()) {
            layout.removeViewAt(layout.getChildCount() - 1);
        }
        // The digit count derived from basePrecision sets how many decimals each quantity keeps.
        int digits = NumberUtils.calNumerCount(activity, basePrecision);
        boolean cumulative = mode.isShowQuantityMode();
        String empty = activity.getString(R.string.string_placeholder);
        for (int i = 0; i < items.size(); i++) {
            BuySellBean item = items.get(i);
            View row = layout.getChildAt(i);
            // A side with an empty or null price shows the placeholder for both price and quantity
            // and gets an empty bar, which covers rows where one side has fewer levels.
            boolean hasBuy = !TextUtils.isEmpty(item.buyPrice), hasSell = !TextUtils.isEmpty(item.sellPrice);
            text(row, R.id.item_price_buy, hasBuy ? item.buyPrice : empty);
            text(row, R.id.item_price_sell, hasSell ? item.sellPrice : empty);
            text(row, R.id.item_amount_buy, hasBuy ? volume(cumulative ? item.dealBuy : item.buyAmount, digits) : empty);
            text(row, R.id.item_amount_sell, hasSell ? volume(cumulative ? item.dealSell : item.sellAmount, digits) : empty);
            ((ProgressBar) row.findViewById(R.id.progress_buy)).setProgress(percent(hasBuy ? item.dealBuy : 0, average));
            ((ProgressBar) row.findViewById(R.id.progress_sell)).setProgress(percent(hasSell ? item.dealSell : 0, average));
        }
    }

    private static String volume(float v, int digits) {
        // String.valueOf before BigDecimal turns 0.1f into 0.1 rather than its binary expansion,
        // and toPlainString avoids exponent forms such as 1.0E-4.
        return io.bhex.baselib.utils.NumberUtils.handVolumeLength(new java.math.BigDecimal(String.valueOf(v)).toPlainString(), digits);
    }

    private static int percent(float v, float average) {
        // Fill is the share of average, capped at 100. With average 200, a cumulative 50 gives 25
        // and 300 gives 100. A zero or negative average gives 0.
        return average > 0 ? (int) Math.min(100, v / average * 100) : 0;
    }

    private static void text(View row, int id, String s) {
        ((TextView) row.findViewById(id)).setText(s);
    }
}
