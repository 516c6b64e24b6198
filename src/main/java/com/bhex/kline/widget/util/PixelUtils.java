/*
 * Converts dp to pixels by display density, returning an unrounded float.
 */
package com.bhex.kline.widget.util;

import android.content.Context;

public class PixelUtils {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
