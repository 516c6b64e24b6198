package io.bhex.baselib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on the numbers the server sends as strings. null, "" and "--" read as 0.
 * div(a, b) divides b by a: the divisor comes first.
 */
public class NumberUtils {
    public static BigDecimal toBigDecimal(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        String text = value.toString().trim();
        if (text.isEmpty() || text.equals("--")) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static String roundFormatDown(Object value, int scale) {
        return toBigDecimal(value).setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    /**
     * b divided by a; 0 when a is 0.
     */
    public static double div(Object a, Object b) {
        BigDecimal divisor = toBigDecimal(a);
        if (divisor.signum() == 0) {
            return 0;
        }
        return toBigDecimal(b).divide(divisor, 16, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A volume cut to the given decimals; thousands and millions are shortened to K and M.
     */
    public static String handVolumeLength(String value, int digits) {
        BigDecimal v = toBigDecimal(value);
        if (v.abs().compareTo(BigDecimal.valueOf(1000000)) >= 0) {
            return roundFormatDown(v.movePointLeft(6), 2) + "M";
        }
        if (v.abs().compareTo(BigDecimal.valueOf(1000)) >= 0) {
            return roundFormatDown(v.movePointLeft(3), 2) + "K";
        }
        return roundFormatDown(v, digits);
    }
}
