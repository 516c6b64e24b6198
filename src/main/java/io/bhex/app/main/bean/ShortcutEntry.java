/*
 * Turns a home banner or module item into navigation: a web page for the H5 type, or one of a
 * fixed set of app pages for NATIVE. Both entry points meet in go, which drops an empty URL or
 * null context and asks for login first when the item needs it. open then picks the target.
 */
package io.bhex.app.main.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import io.bhex.app.utils.IntentUtils;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.bean.IndexModuleItem;
import io.bhex.sdk.utils.bean.BannerResponse;

/** Opens what a home banner or shortcut points at: a web page ("H5") or an app page ("NATIVE"). */
public class ShortcutEntry {
    public static final String JUMP_H5 = "H5";
    public static final String JUMP_NATIVE = "NATIVE";

    public static void handleBannerGoWhere(Context context, BannerResponse.BannerBean bean) {
        // Only direct banners navigate, always as a web page titled with the banner title, and
        // never behind login.
        if (bean != null && bean.isDirect()) {
            go(context, bean.getTitle(), JUMP_H5, bean.getDirectUrl(), false);
        }
    }

    public static void handleGoWhere(Context context, List<IndexModuleItem> items, int position) {
        // A null list or an out-of-range position is ignored.
        if (items == null || position < 0 || position >= items.size()) return;
        IndexModuleItem item = items.get(position);
        go(context, item.getModuleName(), item.getJumpType(), item.getJumpUrl(), item.isNeedLogin());
    }

    private static void go(Context context, String title, String jumpType, String jumpUrl, boolean needLogin) {
        // From here on jumpUrl is non-empty, so the switch in open never receives null.
        if (context == null || TextUtils.isEmpty(jumpUrl)) return;
        if (needLogin) {
            UserInfo.LoginAndGoin(context, new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    open(context, title, jumpType, jumpUrl);
                }
            });
        } else {
            open(context, title, jumpType, jumpUrl);
        }
    }

    private static void open(Context context, String title, String jumpType, String jumpUrl) {
        if (JUMP_H5.equals(jumpType)) {
            WebActivity.runActivity(context, title, jumpUrl);
        } else if (JUMP_NATIVE.equals(jumpType) && context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only "search", "account" and "point_card" are recognised. Any other key opens
            // nothing, as does any jump type other than H5 or NATIVE.
            switch (jumpUrl) {
                case "search":
                    IntentUtils.goSearch(activity);
                    break;
                case "account":
                    IntentUtils.goAccount(activity);
                    break;
                case "point_card":
                    IntentUtils.goPointCard(activity);
                    break;
            }
        }
    }
}
