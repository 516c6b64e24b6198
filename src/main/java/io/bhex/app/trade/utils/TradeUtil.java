package io.bhex.app.trade.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.quote.bean.TickerBean;

/**
 * Helpers of the futures trade tab.
 */
public class TradeUtil {
    /**
     * A limit price more than this fraction away from the reference price needs confirmation.
     */
    private static final double PRICE_DEVIATION = 0.1;

    /**
     * Book display modes: 0 both sides, 1 bids, 2 asks.
     */
    public static ArrayList<String> getShowModeList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        list.add(context.getString(R.string.string_book_mode_all));
        list.add(context.getString(R.string.string_book_mode_bids));
        list.add(context.getString(R.string.string_book_mode_asks));
        return list;
    }

    /**
     * False when a buy is priced far above, or a sell far below, the last price.
     */
    public static boolean checkCreateOrderPrice(boolean isBuy, String price, TickerBean ticker) {
        if (ticker == null) {
            return true;
        }
        return checkPrice(isBuy, price, ticker.getC());
    }

    /**
     * False when a stop buy is priced far above, or a stop sell far below, its trigger price.
     */
    public static boolean checkCreateStopOrderPrice(boolean isBuy, String price, String triggerPrice) {
        return checkPrice(isBuy, price, triggerPrice);
    }

    private static boolean checkPrice(boolean isBuy, String price, String reference) {
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(reference) || NumberUtils.sub(reference, "0") <= 0) {
            return true;
        }
        double deviation = NumberUtils.div(reference, String.valueOf(NumberUtils.sub(price, reference)));
        return isBuy ? deviation <= PRICE_DEVIATION : deviation >= -PRICE_DEVIATION;
    }
}
