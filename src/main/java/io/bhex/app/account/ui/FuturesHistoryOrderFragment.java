/*
 * Lists the user's past futures orders under the same three tabs: ordinary, planning, and
 * stop-profit/stop-loss. A tab selection asks the presenter for that history. The presenter
 * replies through showOrders, which filters the reply by type against the selected tab. The first
 * accepted reply builds the adapter and later ones replace its data; unlike the open-orders list,
 * rows have no revoke action.
 */
package io.bhex.app.account.ui;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.account.presenter.FuturesHistoryOrderFragmentPresenter;
import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.trade.adapter.FuturesHistoryEntrustOrderAdapter;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

import java.util.List;

public class FuturesHistoryOrderFragment extends BaseListFreshFragment<FuturesHistoryOrderFragmentPresenter,
        FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI>
        implements FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI{

    /**
     * The selected index, 0 to 2, is checked against each reply's type in showOrders.
     */
    private SegmentTabLayout entrustTab;

    @Override
    protected FuturesHistoryOrderFragmentPresenter createPresenter() {
        return new FuturesHistoryOrderFragmentPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The titles' order fixes the indices used by the tab listener and by showOrders.
        viewFinder.find(R.id.tabLinear).setVisibility(View.VISIBLE);
        entrustTab = viewFinder.find(R.id.tabEntrust);
        entrustTab.setTabData(new String[]{
                getString(R.string.string_ordinary_entrument),
                getString(R.string.string_planning_entrument),
                getString(R.string.string_stop_profit_stop_loss)
        });
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        entrustTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The first two tabs call the history fetches, while the stop-profit/stop-loss tab
                // calls getStopProfitLossData; tapping the current tab again does nothing.
                if (position == 0) {
                    getPresenter().getOrdinaryHistoryOrder(false);
                } else if (position == 1) {
                    getPresenter().getPlanningHistoryOrder(false);
                } else if (position == 2) {
                    getPresenter().getStopProfitLossData(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void showOrders(String type, List<FuturesOrderResponse> orderResponse) {
        // A response whose type does not match the selected tab is dropped, so a late reply for
        // another tab cannot replace the list.
        if (type.equals(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType()) && entrustTab.getCurrentTab() != 0)
            return;
        // For example, a STOP reply that arrives while tab 2 is selected returns here untouched.
        if (type.equals(ORDER_ENTRUST_TYPE.STOP.getEntrustType()) && entrustTab.getCurrentTab() != 1)
            return;
        if (type.equals(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType()) && entrustTab.getCurrentTab() != 2)
            return;
        // The adapter, layout manager, empty view and load-more listener are set up once, on the
        // first accepted reply; later replies only call setNewData.
        if (adapter == null) {
            adapter = new FuturesHistoryEntrustOrderAdapter(getActivity(), orderResponse);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEnableLoadMore(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(orderResponse);
        }
    }

    @Override
    protected FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI getUI() {
        return this;
    }
}
