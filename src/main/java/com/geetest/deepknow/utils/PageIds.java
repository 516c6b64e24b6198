package com.geetest.deepknow.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

/**
 * Names for pages and views: a page is its activity class, a view its id name within its page,
 * or its class and place among its parent's children when it has no id.
 */
public final class PageIds {
    private PageIds() {
    }

    public static String getPageKey(Activity activity) {
        return activity.getClass().getName();
    }

    public static String getPageTitle(Activity activity) {
        CharSequence title = activity.getTitle();
        return title == null ? "" : title.toString();
    }

    public static String getViewId(View view) {
        String page = view.getContext() instanceof Activity ? getPageKey((Activity) view.getContext()) : "";
        if (view.getId() != View.NO_ID) {
            try {
                return page + "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        ViewParent parent = view.getParent();
        int index = parent instanceof android.view.ViewGroup ? ((android.view.ViewGroup) parent).indexOfChild(view) : 0;
        return page + "#" + view.getClass().getSimpleName() + "[" + index + "]";
    }
}
