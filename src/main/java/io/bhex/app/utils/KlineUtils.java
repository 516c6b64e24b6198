/*
 * Turns market and futures-order fields from their server string forms into display text, colours
 * and type checks. Numeric strings go through parse, which maps null, empty or malformed text to
 * zero, so no numeric helper here throws on a bad number. Enum-like strings are matched exactly,
 * and any unrecognised value falls to a fixed default label or colour. Colours come from
 * SkinColorUtil: green for a rise, buy or long, and red for a fall, sell or short.
 */
package io.bhex.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

public class KlineUtils {

    /** A change ratio such as "0.0123" as a signed percentage, "+1.23%". */
    public static String calRiseFallRatio(String m) {
        // Rounded HALF_UP to two places before the sign test. For example, "0.0123" gives "+1.23%"
        // and "-0.00456" gives "-0.46%". "0.00004" rounds to 0.00, so it shows "0.00%" with no
        // plus sign.
        BigDecimal ratio = parse(m).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
        return (ratio.signum() > 0 ? "+" : "") + ratio.toPlainString() + "%";
    }

    /** Close less open; 0 when either is missing. */
    public static float calRiseFallAmountFloat(String close, String open) {
        // The empty check comes first because parse would read "" as zero: close "" with open "5"
        // returns 0 here, not -5.
        if (TextUtils.isEmpty(close) || TextUtils.isEmpty(open)) return 0;
        return parse(close).subtract(parse(open)).floatValue();
    }

    /** Rise colour when close is at or above open, fall colour otherwise. */
    public static int getMarketViewColor(Context context, String close, String open) {
        // A missing price gives 0, which counts as a rise.
        return calRiseFallAmountFloat(close, open) >= 0 ? SkinColorUtil.getGreen(context) : SkinColorUtil.getRed(context);
    }

    /** Futures buys open a long or close a short. */
    public static boolean isFuturesBuyOrder(Context context, String side) {
        // Matches both BUY_OPEN and BUY_CLOSE; a null side counts as a sell.
        return side != null && side.startsWith("BUY");
    }

    public static boolean isFuturesOpenOrder(Context context, String side) {
        // True for any side ending in "_OPEN", such as BUY_OPEN or SELL_OPEN.
        return side != null && side.endsWith("_OPEN");
    }

    /** Ordinary and planning orders cancel by id; TP/SL orders have their own cancel. */
    public static boolean isStopCommonOrder(FuturesOrderResponse order) {
        // Only the exact type "STOP_PROFIT_LOSS" is excluded, so a null type counts as common; a
        // null order throws.
        return !"STOP_PROFIT_LOSS".equals(order.getType());
    }

    public static String getFuturesOrderSideTxt(Context context, String side) {
        if ("BUY_OPEN".equals(side)) return context.getString(R.string.string_futures_buy_open);
        if ("SELL_OPEN".equals(side)) return context.getString(R.string.string_futures_sell_open);
        if ("BUY_CLOSE".equals(side)) return context.getString(R.string.string_futures_buy_close);
        // Any other side, null included, gets the sell-close label.
        return context.getString(R.string.string_futures_sell_close);
    }

    public static int getFuturesOrderSideColor(Context context, String side) {
        return isFuturesBuyOrder(context, side) ? SkinColorUtil.getGreen(context) : SkinColorUtil.getRed(context);
    }

    public static String getFuturesOrderPositionTxtByIsLong(Context context, String isLong) {
        // Only "1" means long; "0", "true" or null read as short.
        return context.getString("1".equals(isLong) ? R.string.string_futures_long : R.string.string_futures_short);
    }

    public static int getFuturesOrderSideColorByIsLong(Context context, String isLong) {
        return "1".equals(isLong) ? SkinColorUtil.getGreen(context) : SkinColorUtil.getRed(context);
    }

    public static int getFuturesOrderOppositeSideColorByIsLong(Context context, String isLong) {
        // Swapped colours: a long ("1") gets red and anything else gets green.
        return "1".equals(isLong) ? SkinColorUtil.getRed(context) : SkinColorUtil.getGreen(context);
    }

    /** Rise colour for a profit (or zero), fall colour for a loss. */
    public static int getProfitColor(Context context, String value) {
        // Empty or unparseable values read as zero and so get the profit colour.
        return parse(value).signum() >= 0 ? SkinColorUtil.getGreen(context) : SkinColorUtil.getRed(context);
    }

    /** The quote token a futures symbol is priced in. */
    public static String getFuturesPriceUnit(String symbolId) {
        CoinPairBean pair = AppConfigManager.GetInstance().getSymbolInfoById(symbolId);
        // An unknown symbol id gives "", so the price helpers below print the number followed by a
        // lone space.
        return pair == null ? "" : pair.getQuoteTokenName();
    }

    public static String getPriceTypeTxt(Context context, String priceType) {
        if ("MARKET_PRICE".equals(priceType)) return context.getString(R.string.string_market_price);
        if ("OPPONENT".equals(priceType)) return context.getString(R.string.string_rival_price);
        if ("QUEUE".equals(priceType)) return context.getString(R.string.string_queuing_price);
        if ("OVER".equals(priceType)) return context.getString(R.string.string_over_price);
        // Null or any type not listed above falls to the limit-price label.
        return context.getString(R.string.string_limited_price);
    }

    public static String getFuturesTriggerPrice(Context context, FuturesOrderResponse order) {
        return order.getTriggerPrice() + " " + getFuturesPriceUnit(order.getSymbolId());
    }

    public static String getFuturesPrice(Context context, FuturesOrderResponse order) {
        // Market orders show the market-price label instead of the price field.
        if ("MARKET_PRICE".equals(order.getPriceType())) return context.getString(R.string.string_market_price);
        return order.getPrice() + " " + getFuturesPriceUnit(order.getSymbolId());
    }

    public static String getFuturesOrderStatus(Context context, FuturesOrderResponse order) {
        String status = order.getStatus();
        if ("PARTIALLY_FILLED".equals(status)) return context.getString(R.string.string_status_partially_filled);
        if ("FILLED".equals(status)) return context.getString(R.string.string_status_filled);
        if ("CANCELED".equals(status)) return context.getString(R.string.string_status_canceled);
        if ("REJECTED".equals(status)) return context.getString(R.string.string_status_rejected);
        // Null or any status not listed above gets the new-order label.
        return context.getString(R.string.string_status_new);
    }

    public static String getPlanOrderTypeTxt(Context context, String planOrderType) {
        // Anything but "STOP_PROFIT", null included, is labelled stop loss.
        return context.getString("STOP_PROFIT".equals(planOrderType) ? R.string.string_take_profit : R.string.string_stop_loss);
    }

    /**
     * Each of these compares the raw coinType with a single COIN_TYPE code.
     */
    public static boolean isSymbolOfBB(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_BB.getCoinType();
    }

    public static boolean isSymbolOfMargin(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_MARGIN.getCoinType();
    }

    public static boolean isSymbolOfOption(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_OPTION.getCoinType();
    }

    public static boolean isSymbolOfFutures(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType();
    }

    /** isCall as the option data gives it: "true" (or "1") for a call, else a put. */
    public static boolean isOptionCall(String isCall) {
        // The comparison ignores case, so "TRUE" also counts; "0", "false" or null mean a put.
        return "true".equalsIgnoreCase(isCall) || "1".equals(isCall);
    }

    /** Adds the pair to the locally cached favourites (the server call is done by the caller). */
    public static void saveFavorite(CoinPairBean coinPairBean) {
        AppConfigManager.GetInstance().saveLocalFavorite(coinPairBean);
    }

    /** Rise (or flat) in green, fall in red. */
    public static void setMarketViewColor(float amount, TextView view) {
        // Colours are looked up through the view's own context, and zero counts as a rise.
        view.setTextColor(amount >= 0 ? SkinColorUtil.getGreen(view.getContext()) : SkinColorUtil.getRed(view.getContext()));
    }

    public static void setMarketViewBgColor(float amount, View view) {
        // Same rule as the text colour, applied to the background.
        view.setBackgroundColor(amount >= 0 ? SkinColorUtil.getGreen(view.getContext()) : SkinColorUtil.getRed(view.getContext()));
    }

    private static BigDecimal parse(String value) {
        try {
            // TextUtils.isEmpty is also true for null, so null reads as zero too.
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value);
        } catch (NumberFormatException e) {
            // Text that BigDecimal rejects, such as "1,234", becomes zero instead of an exception.
            return BigDecimal.ZERO;
        }
    }

    /** Side label of an option order or holding. */
    public static String getOptionBuyOrSellTxt(Context context, boolean isBuy) {
        return context.getString(isBuy ? R.string.string_option_buy : R.string.string_option_sell);
    }

    /** Green for a buy, red for a sell, in the current skin. */
    public static int getBuyOrSellColor(Context context, boolean isBuy) {
        // The same green/red pair as the other side colours, chosen by the boolean alone.
        return isBuy ? SkinColorUtil.getGreen(context) : SkinColorUtil.getRed(context);
    }
}
