package io.bhex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.skin.support.load.NightDrawableLoader;
import io.bhex.baselib.core.BaseApplication;
import io.bhex.baselib.utils.PixelUtils;
import skin.support.SkinCompatManager;

/**
 * App-wide helpers: the stored day/night mode, the default area code, tab indicator widths.
 */
public class CommonUtil {
    private static final String PREFS = "app_setting";
    private static final String KEY_BLACK_MODE = "black_mode";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True while the night skin is chosen.
     */
    public static boolean isBlackMode() {
        return BaseApplication.getInstance() != null && prefs().getBoolean(KEY_BLACK_MODE, false);
    }

    /**
     * Stores the mode and loads the night skin, or restores the day one; the live screens that
     * support skins are told.
     */
    public static void setBlackMode(boolean black) {
        prefs().edit().putBoolean(KEY_BLACK_MODE, black).apply();
        if (black) {
            SkinCompatManager.getInstance().loadSkin("night", NightDrawableLoader.SKIN_LOADER_STRATEGY_NIGHT_DRAWABLE);
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
    }

    /**
     * The area code, without "+", that the phone fields start with.
     */
    public static String getDefaultMobileCode(Context context) {
        return context.getString(R.string.default_mobile_code);
    }

    /**
     * Narrows each tab's indicator by giving its tab view the left and right margins, in dp.
     */
    public static void setUpIndicatorWidthByReflex(TabLayout tabLayout, int leftDip, int rightDip) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = PixelUtils.dp2px(leftDip);
            params.rightMargin = PixelUtils.dp2px(rightDip);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static void setUpIndicatorWidthByReflex2(TabLayout tabLayout, int leftDip, int rightDip) {
        setUpIndicatorWidthByReflex(tabLayout, leftDip, rightDip);
    }

    public static void setUpIndicatorWidthByReflex3(TabLayout tabLayout, int leftDip, int rightDip) {
        setUpIndicatorWidthByReflex(tabLayout, leftDip, rightDip);
    }
}
