/*
 * Lists point card purchase records with pull-to-refresh and paging, fed by the presenter it
 * creates. A refresh calls getPointBuyRecords with false, and reaching the bottom of the list
 * calls it with true. The presenter reports back through showPointRecords, loadMoreComplete,
 * loadMoreFailed and loadEnd. Views are found in addEvent, and the adapter that the paging
 * callbacks drive exists only after the first non-null result.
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
import io.bhex.app.point.adapter.PointBuyRecordAdapter;
import io.bhex.app.point.presenter.PointCardRecordsPresenter;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.point.bean.PointBuyFlowResponse;

import java.util.List;

public class PointCardRecordsFragment extends BaseFragment<PointCardRecordsPresenter, PointCardRecordsPresenter.PointCardRecordsUI>
        implements PointCardRecordsPresenter.PointCardRecordsUI, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private PointBuyRecordAdapter adapter;
    private View emptyView;

    @Override
    protected PointCardRecordsPresenter createPresenter() {
        return new PointCardRecordsPresenter();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null root, layout parameters on the layout's own root element are dropped.
        return layoutInflater.inflate(R.layout.fragment_pointcard_records_layout, null, false);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = viewFinder.find(R.id.recyclerView);

        // Inflating against swipeRefresh without attaching yields layout params, which lets the
        // height be fixed at 200dp below.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        lp.height = PixelUtils.dp2px(200);
        emptyView.setLayoutParams(lp);
    }

    @Override
    public void showPointRecords(List<PointBuyFlowResponse.BuyFlowBean> buyFlowBeans) {
        // The first non-null list builds and wires the adapter once; later lists only replace its
        // data, keeping the load-more listener and the empty view.
        if (buyFlowBeans != null) {
            if (adapter == null) {
                adapter = new PointBuyRecordAdapter(buyFlowBeans);
                adapter.isFirstOnly(false);
                adapter.setOnLoadMoreListener(this, recyclerView);
                // With load more enabled, scrolling to the end calls onLoadMoreRequested until
                // loadEnd reports there is nothing further.
                adapter.setEnableLoadMore(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                adapter.setEmptyView(emptyView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(buyFlowBeans);
            }
        }
    }

    @Override
    public void loadMoreComplete() {
        // Each paging callback is ignored until showPointRecords has created the adapter.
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
    protected PointCardRecordsPresenter.PointCardRecordsUI getUI() {
        return this;
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().getPointBuyRecords(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getPointBuyRecords(false);
        // The header closes after 1000 ms, even if the request is still pending.
        refreshLayout.finishRefresh(1000);
    }

}
