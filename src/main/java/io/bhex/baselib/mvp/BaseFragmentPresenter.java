package io.bhex.baselib.mvp;

/**
 * Presenter of a fragment: bound to the fragment's screen and its hosting activity.
 */
public class BaseFragmentPresenter<V extends BaseUI> extends BasePresenter<V> {

    /** Told when the fragment comes into view (true) or leaves it (false). */
    public void onVisibleChanged(boolean visible) {
    }
}
