/*
 * Keeps the activity and screen handed to onUIReady. getString and getResources delegate to that
 * activity, so calling either before onUIReady throws a NullPointerException.
 */
package io.bhex.baselib.mvp;

import android.content.res.Resources;

/**
 * Presenter of an activity: bound to its screen once the views exist.
 */
public class BasePresenter<V extends BaseUI> {
    private BaseCoreActivity activity;
    private V ui;

    public void onUIReady(BaseCoreActivity activity, V ui) {
        this.activity = activity;
        this.ui = ui;
    }

    protected V getUI() {
        return ui;
    }

    protected BaseCoreActivity getActivity() {
        return activity;
    }

    protected String getString(int resId) {
        return activity.getString(resId);
    }

    protected Resources getResources() {
        return activity.getResources();
    }
}
