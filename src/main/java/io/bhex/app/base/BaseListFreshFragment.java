/*
 * Supplies the list layout and wires paging for a list fragment. Pull-to-refresh asks the
 * presenter for the first page, and the adapter's load-more asks for the next one. The presenter
 * reports back through loadMoreComplete, loadMoreFailed and loadEnd, which forward to the adapter.
 * Subclasses create and attach the adapter, and until they do those three calls do nothing.
 */
package io.bhex.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;

/**
 * A list page with pull to refresh and load more, both handed to the presenter. Subclasses set
 * the adapter; the optional tab row above the list starts hidden.
 */
public abstract class BaseListFreshFragment<P extends BaseListFreshPresenter<V>, V extends BaseListFreshPresenter.BaseListFreshUI>
        extends BaseFragment<P, V> implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener, BaseListFreshPresenter.BaseListFreshUI {
    protected BaseQuickAdapter adapter;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected View emptyView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_fresh, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = viewFinder.find(R.id.recyclerView);
        refreshLayout = viewFinder.find(R.id.refreshLayout);
        // refreshLayout is passed only for layout params; with attach false the empty view stays
        // detached until a subclass gives it to its adapter.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, refreshLayout, false);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Only refresh is wired here. onLoadMoreRequested runs only if a subclass registers this
        // fragment as its adapter's load-more listener.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getData(false);
        // The refresh animation stops after a fixed 1000 ms, whether or not the data has arrived.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().getData(true);
    }

    @Override
    public void loadMoreComplete() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void loadEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }
}
