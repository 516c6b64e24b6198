/*
 * Gives icons a dark tint under the night skin. When the skin name is "night" and the resource id
 * is in a fixed set of icon ids, the loader tints the icon with SkinColorUtil.getDark through an
 * SRC_ATOP color filter. It caches the tinted drawable per id in a static map and hands each
 * caller a new instance from its constant state. For other skins or ids it returns null. A second
 * getDrawable overload tints any id with R.color.dark_night, writes into the same cache, and
 * returns the cached instance itself. getInstance creates the single instance lazily.
 */
package io.bhex.app.skin.support.load;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import io.bhex.app.R;
import io.bhex.app.utils.SkinColorUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import skin.support.load.SkinBuildInLoader;

/**
 * 改变小图，夜间模式颜色变灰
 */
public class NightDrawableLoader extends SkinBuildInLoader {

    /**
     * Value returned by getType as this loader's strategy type.
     */
    public static final int SKIN_LOADER_STRATEGY_NIGHT_DRAWABLE = 4;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NightDrawableLoader _instance;
    /**
     * Resource id to tinted, mutated drawable, shared by both getDrawable overloads; entries are
     * only added or replaced, so a cached icon keeps the color it was first tinted with.
     */
    private static Map<Integer, Drawable> drawableMap = new HashMap<>();

    /**
     * Only these ids are tinted by the skin-name overload; any id outside the set gets null even
     * under the night skin.
     */
    private static final Set<Integer> idSet = new HashSet<Integer>() {
        {
            add(R.mipmap.icon_dark_mode);
            add(R.mipmap.icon_safe);
            add(R.mipmap.icon_account_auth);
            add(R.mipmap.icon_grade);
            add(R.mipmap.icon_order);
            add(R.mipmap.icon_my_invite);
            add(R.mipmap.icon_my);
            add(R.mipmap.icon_voucher);
            add(R.mipmap.icon_pointcard);
            add(R.mipmap.icon_account_announcement);
            add(R.mipmap.icon_account_contact);
            add(R.mipmap.icon_account_help);
            add(R.mipmap.icon_help);
            add(R.mipmap.icon_about);
            add(R.mipmap.btn_head_back);
            add(R.mipmap.icon_arrow_right);
            add(R.mipmap.icon_arrow_down_black);
            add(R.mipmap.icon_favorite);
            add(R.mipmap.icon_favorite_tab);
            add(R.mipmap.icon_go_share);
            add(R.mipmap.icon_drawer);
            add(R.mipmap.icon_otc_menu);
            add(R.mipmap.icon_otc_filter);
            add(R.mipmap.icon_otc_title_arrow_down);
            add(R.mipmap.icon_book_setting);
            add(R.mipmap.icon_more_actions);
            add(R.mipmap.icon_close);
            add(R.mipmap.icon_search);
            add(R.mipmap.icon_address);
            add(R.mipmap.icon_scan);
            add(R.mipmap.icon_full_screen);
            add(R.mipmap.icon_kline);
            add(R.mipmap.icon_add);
            add(R.mipmap.icon_copy_content);
            add(R.mipmap.asset_transfer);
            add(R.mipmap.icon_more);
            add(R.mipmap.icon_message);
            add(R.mipmap.icon_timer);
            add(R.mipmap.icon_attachment);
            add(R.mipmap.icon_send);
            add(R.mipmap.icon_call);
            add(R.mipmap.icon_share);
            add(R.mipmap.page_dot);
            add(R.mipmap.page_dot_checked);
            add(R.mipmap.icon_cb_normal);
            add(R.mipmap.icon_edit);
            add(R.mipmap.icon_instruction_black);
            add(R.mipmap.icon_margin_filter);
            add(R.mipmap.icon_record);
        }
    };

    public static NightDrawableLoader getInstance() {
        if (_instance == null) {
            _instance = new NightDrawableLoader();
        }
        return _instance;
    }

    @Override
    public Drawable getDrawable(Context context, String skinName, int resId) {
        // The skin-name match is exact and case-sensitive; any other skin or unlisted id falls
        // through to return null.
        if (skinName.equals("night") && idSet.contains(resId)) {
            int color = SkinColorUtil.getDark(context);
            // Each caller gets its own copy of the cached drawable, keeping the color filter set
            // when it was first created; the cached one is given to no view.
            if (drawableMap.containsKey(resId)) {
                return drawableMap.get(resId).getConstantState().newDrawable();
            }

            // mutate() gives this drawable its own state, so the color filter does not spread to
            // other drawables loaded from the same resource.
            Drawable drawable = context.getResources().getDrawable(resId).mutate();
            // SRC_ATOP keeps the icon's alpha shape and paints the dark color over its opaque
            // pixels.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            drawableMap.put(resId, drawable);
            // The first caller also gets a copy, so the cached instance stays private to the map.
            return drawable.getConstantState().newDrawable();
        }
        return null;
    }

    /**
     * Tints unconditionally with R.color.dark_night, ignoring the skin name and idSet. It replaces
     * any cached entry, so later night-skin calls for this id copy this drawable. Unlike the other
     * overload, it returns the cached instance itself rather than a copy.
     */
    public Drawable getDrawable(Context context, int resId) {
        int color = ContextCompat.getColor(context, R.color.dark_night);
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawableMap.put(resId, drawable);
        return drawable;
    }


    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_NIGHT_DRAWABLE;
    }
}
