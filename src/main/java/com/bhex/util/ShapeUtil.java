/*
 * Builds rounded-rectangle GradientDrawables with the corner radius in pixels: one filled with a
 * colour, the other only outlined with a stroke of the given pixel width and colour.
 */
package com.bhex.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {
    public static Drawable getRoundRectDrawable(int radius, int fillColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(fillColor);
        return d;
    }

    public static Drawable getRoundRectStokeDrawable(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }
}
