/*
 * Gives every screen the same start. onCreate registers the activity in ActivityCache, sets the
 * layout from getContentView and builds the ViewFinder on the decor view. It then creates the
 * presenter, runs initView and then addEvent, and only then hands the presenter this activity and
 * getUI. So viewFinder is usable in initView and addEvent, but the presenter is not yet attached
 * there. The class also owns one progress dialog and removes the activity from the cache on
 * destroy.
 */
package io.bhex.app.base;

import android.os.Bundle;

import io.bhex.app.R;
import io.bhex.app.utils.ActivityCache;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.utils.ViewFinder;

/**
 * Base of every screen: sets the layout, finds the views, then hands the screen to its presenter.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends AppUI> extends BaseCoreActivity implements AppUI {
    protected ViewFinder viewFinder;
    private P presenter;
    private final ProgressDialogs progress = new ProgressDialogs();

    protected abstract P createPresenter();

    protected abstract int getContentView();

    protected abstract V getUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCache.getInstance().addActivityToCacheMap(this);
        setContentView(getContentView());
        viewFinder = new ViewFinder(getWindow().getDecorView());
        presenter = createPresenter();
        initView();
        addEvent();
        // createPresenter may return null. No presenter is then attached, and getPresenter returns
        // null.
        if (presenter != null) {
            presenter.onUIReady(this, getUI());
        }
    }

    protected void initView() {
    }

    protected void addEvent() {
    }

    /** The top bar's background for the day or night skin. */
    protected void setTopbarNight(TopBar topBar) {
        topBar.setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_bg_2_night : R.color.color_white));
    }

    protected P getPresenter() {
        return presenter;
    }

    public int getColorPrimary() {
        return getResources().getColor(io.bhex.app.R.color.blue);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("", "");
    }

    @Override
    public void showProgressDialog(String title, String msg) {
        // A finishing activity is skipped, because its window is going away.
        if (!isFinishing()) {
            progress.show(this, title, msg);
        }
    }

    @Override
    public void dismissProgressDialog() {
        progress.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes, so it does not outlive the destroyed
        // activity.
        progress.dismiss();
        ActivityCache.getInstance().removeActivityFromCacheMap(this);
        super.onDestroy();
    }
}
