/*
 * Shows the available point card types in a pull-to-refresh list and opens the purchase screen for
 * a tapped card. A refresh asks the presenter for the list. The presenter answers through
 * showPointCardTypeList, which builds the adapter on the first non-null list and swaps in the data
 * on later ones. The load-more callbacks only forward to that adapter, and no load-more listener
 * is registered here.
 */
package io.bhex.app.point.ui;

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
import io.bhex.app.base.BaseActivity;
import io.bhex.app.point.adapter.PointCardTypeListAdapter;
import io.bhex.app.point.presenter.PointCardListPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.point.bean.AppPointCardListResponse;

import java.util.List;

public class PointCardListActivity extends BaseActivity<PointCardListPresenter, PointCardListPresenter.PointCardListUI>
        implements PointCardListPresenter.PointCardListUI, OnRefreshListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private PointCardTypeListAdapter adapter;
    private View emptyView;

    @Override
    protected PointCardListPresenter createPresenter() {
        return new PointCardListPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pointcard_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = viewFinder.find(R.id.recyclerView);

        // Giving swipeRefresh as parent, unattached, makes getLayoutParams return params, so the
        // empty view's height can be set to 200dp.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        lp.height = PixelUtils.dp2px(200);
        emptyView.setLayoutParams(lp);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    protected PointCardListPresenter.PointCardListUI getUI() {
        return this;
    }

    @Override
    public void showPointCardTypeList(List<AppPointCardListResponse.PointCardTypeBean> typeList) {
        // A null list leaves the screen unchanged; an empty list shows emptyView once the adapter
        // exists.
        if (typeList != null) {
            if (adapter == null) {
                adapter = new PointCardTypeListAdapter(typeList);
                adapter.isFirstOnly(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                adapter.setEmptyView(emptyView);
                // The listener is registered once, when the adapter is created, so it keeps
                // working after later setNewData calls.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Both the buy button and the row content open the purchase screen for the
                        // card at the clicked position. The card is read from the adapter rather
                        // than the captured list, so data replaced by setNewData is the data used.
                        if (view.getId() == R.id.btn_buy || view.getId() == R.id.content) {
                            if (typeList != null) {
                                AppPointCardListResponse.PointCardTypeBean pointCardTypeBean = (AppPointCardListResponse.PointCardTypeBean) adapter.getItem(position);
                                IntentUtils.goPointCardBuy(PointCardListActivity.this, pointCardTypeBean);
                            }
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(typeList);
            }
        }
    }


    @Override
    public void loadMoreComplete() {
        // Does nothing before the first list has created the adapter.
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
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getPointCardList();
        // Hides the refresh header after 1000 ms, regardless of when the presenter responds.
        refreshLayout.finishRefresh(1000);
    }

}
