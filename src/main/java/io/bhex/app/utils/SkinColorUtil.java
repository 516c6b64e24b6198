/*
 * Resolves colour and drawable resources for views; the skin-dependent getters hand a day and a
 * night colour to skin, which asks CommonUtil.isBlackMode on every call, so a change of mode shows
 * on the next lookup.
 */
package io.bhex.app.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import io.bhex.app.R;

/**
 * Colours and backgrounds of the current skin (day or night), rise in green and fall in red.
 */
public class SkinColorUtil {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Takes the night resource in black mode and the day one otherwise, then resolves it through
     * getColor.
     */
    private static int skin(Context context, int day, int night) {
        return getColor(context, CommonUtil.isBlackMode() ? night : day);
    }

    public static int getDark(Context context) {
        return skin(context, R.color.dark, R.color.dark_night);
    }

    public static int getDark50(Context context) {
        return skin(context, R.color.dark50, R.color.dark50_night);
    }

    public static int getDark10(Context context) {
        return skin(context, R.color.dark10, R.color.dark10_night);
    }

    /**
     * Same value as getDark50, so it follows the skin too.
     */
    public static int getKlinDark(Context context) {
        return getDark50(context);
    }

    /**
     * The default getters ignore the skin and always give the day colour.
     */
    public static int getDefaultDark(Context context) {
        return getColor(context, R.color.dark);
    }

    public static int getDefaultWhite(Context context) {
        return getColor(context, R.color.white);
    }

    public static int getWhite(Context context) {
        return skin(context, R.color.white, R.color.white_night);
    }

    public static int getGreen(Context context) {
        return skin(context, R.color.green, R.color.green_night);
    }

    public static int getRed(Context context) {
        return skin(context, R.color.red, R.color.red_night);
    }

    /**
     * The 10 variants use one resource for both skins.
     */
    public static int getGreen10(Context context) {
        return getColor(context, R.color.green10);
    }

    public static int getRed10(Context context) {
        return getColor(context, R.color.red10);
    }

    /**
     * The background getters return drawable resource ids, not colours, the same in either mode;
     * context is not used.
     */
    public static int getGreenBg(Context context) {
        return R.drawable.btn_green_bg;
    }

    public static int getRedBg(Context context) {
        return R.drawable.btn_red_bg;
    }

    public static int getGreenTabBg(Context context) {
        return R.drawable.tab_green_bg;
    }

    public static int getRedTabBg(Context context) {
        return R.drawable.tab_red_bg;
    }

    public static int getGreenRectBg(Context context) {
        return R.drawable.rect_green_bg;
    }

    public static int getRedRectBg(Context context) {
        return R.drawable.rect_red_bg;
    }
}
