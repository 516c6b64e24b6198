package io.bhex.app.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import io.bhex.app.R;

/**
 * The app's decimal helpers over baselib's: sums, products, rounding and precision names.
 * As there, div(a, b) and divStr(a, b) divide b by a.
 */
public class NumberUtils extends io.bhex.baselib.utils.NumberUtils {
    public static double add(Object a, Object b) {
        return toBigDecimal(a).add(toBigDecimal(b)).doubleValue();
    }

    public static double sub(Object a, Object b) {
        return toBigDecimal(a).subtract(toBigDecimal(b)).doubleValue();
    }

    public static double mul(Object a, Object b) {
        return toBigDecimal(a).multiply(toBigDecimal(b)).doubleValue();
    }

    /**
     * a times b, cut to the given decimals.
     */
    public static String mul1(Object a, Object b, int digits) {
        return roundFormatDown(toBigDecimal(a).multiply(toBigDecimal(b)), digits);
    }

    /**
     * b divided by a, rounded to the given decimals; "0" when a is 0.
     */
    public static String div(Object a, Object b, int scale) {
        BigDecimal divisor = toBigDecimal(a);
        if (divisor.signum() == 0) {
            return BigDecimal.ZERO.setScale(scale).toPlainString();
        }
        return toBigDecimal(b).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String divStr(Object a, Object b) {
        BigDecimal divisor = toBigDecimal(a);
        if (divisor.signum() == 0) {
            return "0";
        }
        return stripTrailingZeros(toBigDecimal(b).divide(divisor, 16, RoundingMode.HALF_UP).toPlainString());
    }

    public static String roundFormat(Object value, int scale) {
        return toBigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String roundFormatUp(Object value, int scale) {
        return toBigDecimal(value).setScale(scale, RoundingMode.UP).toPlainString();
    }

    /**
     * Cut to the given decimals, so a part that does not make a whole unit is dropped.
     */
    public static String roundingString(String value, int scale) {
        return roundFormatDown(value, scale);
    }

    public static String stripTrailingZeros(String value) {
        BigDecimal v = toBigDecimal(value);
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    public static String subZeroAndDot(String value) {
        if (value == null || !value.contains(".")) {
            return value;
        }
        return value.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    public static String subZeroAndDots(String value) {
        return subZeroAndDot(value);
    }

    /**
     * The number of decimals of a precision such as "0.001" (3); 0 for "1" or "10".
     */
    public static int calNumerCount(Context context, String precision) {
        return Math.max(0, toBigDecimal(precision).stripTrailingZeros().scale());
    }

    /**
     * The name a merge-digit option shows: its decimals for a power of ten below 1 ("0.01"),
     * otherwise the step itself ("10", "0.5").
     */
    public static String calNumerName(Context context, String digit) {
        int count = calNumerCount(context, digit);
        boolean powerOfTen = toBigDecimal(digit).stripTrailingZeros().unscaledValue().equals(BigInteger.ONE);
        return count > 0 && powerOfTen ? context.getString(R.string.string_merge_decimal, count) : stripTrailingZeros(digit);
    }

    /**
     * True when value is a whole multiple of unit.
     */
    public static boolean isMultiple(String value, String unit) {
        BigDecimal u = toBigDecimal(unit);
        return u.signum() != 0 && toBigDecimal(value).remainder(u).signum() == 0;
    }
}
