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

public class KlineUtils {

    /** A change ratio such as "0.0123" as a signed percentage, "+1.23%". */
    public static String calRiseFallRatio(String m) {
        BigDecimal ratio = parse(m).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
        return (ratio.signum() > 0 ? "+" : "") + ratio.toPlainString() + "%";
    }

    /** Close less open; 0 when either is missing. */
    public static float calRiseFallAmountFloat(String close, String open) {
        if (TextUtils.isEmpty(close) || TextUtils.isEmpty(open)) return 0;
        return parse(close).subtract(parse(open)).floatValue();
    }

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
        return "true".equalsIgnoreCase(isCall) || "1".equals(isCall);
    }

    /** Adds the pair to the locally cached favourites (the server call is done by the caller). */
    public static void saveFavorite(CoinPairBean coinPairBean) {
        AppConfigManager.GetInstance().saveLocalFavorite(coinPairBean);
    }

    /** Rise (or flat) in green, fall in red. */
    public static void setMarketViewColor(float amount, TextView view) {
        view.setTextColor(amount >= 0 ? SkinColorUtil.getGreen(view.getContext()) : SkinColorUtil.getRed(view.getContext()));
    }

    public static void setMarketViewBgColor(float amount, View view) {
        view.setBackgroundColor(amount >= 0 ? SkinColorUtil.getGreen(view.getContext()) : SkinColorUtil.getRed(view.getContext()));
    }

    private static BigDecimal parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Side label of an option order or holding. */
    public static String getOptionBuyOrSellTxt(Context context, boolean isBuy) {
        return context.getString(isBuy ? R.string.string_option_buy : R.string.string_option_sell);
    }

    /** Green for a buy, red for a sell, in the current skin. */
    public static int getBuyOrSellColor(Context context, boolean isBuy) {
        return isBuy ? SkinColorUtil.getGreen(context) : SkinColorUtil.getRed(context);
    }
}
