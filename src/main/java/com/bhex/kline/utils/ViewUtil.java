package com.bhex.kline.utils;

import android.content.Context;

public class ViewUtil {

    /** Converts dp to whole pixels with the context's display density. */
    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
