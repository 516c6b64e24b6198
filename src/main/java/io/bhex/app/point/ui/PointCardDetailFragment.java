/*
 * Shows a pull-to-refresh, paged list of point balance flow entries for the presenter it creates,
 * and passes the presenter's paging results on to the list adapter. Pull-to-refresh asks the
 * presenter for the list with false, and scrolling to the end asks with true. The presenter
 * answers through showPointBalanceList and the three load-more callbacks. Views are looked up in
 * addEvent, and the adapter is built lazily on the first non-null list; each later list replaces
 * its data.
 */
package io.bhex.app.point.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.point.adapter.PointBalanceListAdapter;
import io.bhex.app.point.presenter.PointCardDetailPresenter;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.point.bean.PointBalanceFlowResponse;

import java.util.ArrayList;

public class PointCardDetailFragment extends BaseFragment<PointCardDetailPresenter, PointCardDetailPresenter.PointCardDetailUI>
        implements PointCardDetailPresenter.PointCardDetailUI, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private PointBalanceListAdapter adapter;
    private View emptyView;

    @Override
    protected PointCardDetailPresenter createPresenter() {
        return new PointCardDetailPresenter();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null root means layout parameters declared on the layout's root element
        // are not applied.
        return layoutInflater.inflate(R.layout.fragment_pointcard_detail_layout, null, false);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = viewFinder.find(R.id.recyclerView);

        // Passing swipeRefresh as parent without attaching it makes the inflater create layout
        // params, so getLayoutParams below is not null and the height can be forced to 200dp.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        lp.height = PixelUtils.dp2px(200);
        emptyView.setLayoutParams(lp);
    }

    @Override
    public void showPointBalanceList(ArrayList<PointBalanceFlowResponse.BalanceFlowBean> balanceList) {
        // A null list is ignored; an empty one shows emptyView through the adapter.
        if (balanceList != null) {
            if (adapter == null) {
                adapter = new PointBalanceListAdapter(balanceList);
                adapter.isFirstOnly(false);
                // Registering the load-more listener against recyclerView makes scrolling near the
                // end call onLoadMoreRequested.
                adapter.setOnLoadMoreListener(this, recyclerView);
                adapter.setEnableLoadMore(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter.setEmptyView(emptyView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(balanceList);
            }
        }
    }

    @Override
    public void loadMoreComplete() {
        // These paging callbacks do nothing until the first list has created the adapter.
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

    @Override
    protected PointCardDetailPresenter.PointCardDetailUI getUI() {
        return this;
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().getPointCardDetailList(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getPointCardDetailList(false);
        // Closes the refresh header after 1000 ms, whether or not the request has answered.
        refreshLayout.finishRefresh(1000);
    }

}
