package io.bhex.app.utils;

import android.text.TextUtils;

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

    private static BigDecimal parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
