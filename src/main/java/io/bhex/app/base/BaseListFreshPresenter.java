package io.bhex.app.base;

import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of a refreshable list that loads in pages.
 */
public abstract class BaseListFreshPresenter<V extends BaseListFreshPresenter.BaseListFreshUI> extends BaseFragmentPresenter<V> {

    public interface BaseListFreshUI extends AppUI {
        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();
    }

    /**
     * Loads the first page again, or the page after the loaded rows.
     */
    public abstract void getData(boolean isLoadMore);
}
