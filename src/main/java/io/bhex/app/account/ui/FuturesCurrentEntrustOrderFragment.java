/*
 * Lists the user's open futures orders under a three-tab bar: ordinary, planning, and
 * stop-profit/stop-loss orders. Selecting a tab asks the presenter for that category. The
 * presenter answers through showOrders, which builds the adapter on the first reply and swaps the
 * data afterwards. Revoke taps on a row go back to the presenter, which cancels the order in one
 * of two ways depending on the order kind.
 */
package io.bhex.app.account.ui;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.account.presenter.CurrentFuturesEntrustOrderFragmentPresenter;
import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.trade.adapter.FuturesEntrustOrderAdapter;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

import java.util.List;

public class FuturesCurrentEntrustOrderFragment extends
        BaseListFreshFragment<CurrentFuturesEntrustOrderFragmentPresenter,
        CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI>
        implements CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI {

    /**
     * Its current tab index, 0 to 2, decides which order type showOrders accepts.
     */
    private SegmentTabLayout entrustTab;

    @Override
    protected CurrentFuturesEntrustOrderFragmentPresenter createPresenter() {
        return new CurrentFuturesEntrustOrderFragmentPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The titles' order fixes the tab indices that addEvent and showOrders rely on.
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
                // Each index maps to one presenter fetch; onTabReselect is empty, so tapping the
                // current tab again does not reload.
                if (position == 0) {
                    getPresenter().getOrdinaryData(false);
                } else if (position == 1) {
                    getPresenter().getPlanningData(false);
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
        // A LIMIT, STOP or STOP_PROFIT_OR_LOSS reply is shown only while tab 0, 1 or 2 is
        // selected. For example, a STOP list that arrives while tab 0 is open is dropped. A type
        // string matching none of these passes straight through.
        if (type.equals(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType()) && entrustTab.getCurrentTab() != 0)
            return;
        if (type.equals(ORDER_ENTRUST_TYPE.STOP.getEntrustType()) && entrustTab.getCurrentTab() != 1)
            return;
        if (type.equals(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType()) && entrustTab.getCurrentTab() != 2)
            return;
        // The first accepted reply creates the adapter and wires the layout, empty view, load-more
        // and revoke handler once; later replies only replace the data.
        if (adapter == null) {
            adapter = new FuturesEntrustOrderAdapter(getActivity(), orderResponse);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEnableLoadMore(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the revoke child view cancels; other child clicks are ignored.
                    if (view.getId() == R.id.revoke_order) {
                        FuturesOrderResponse order = (FuturesOrderResponse) adapter.getData().get(position);
                        // Orders that KlineUtils.isStopCommonOrder accepts are cancelled by id and
                        // type; all others go whole to cancelStopProfitLoss. Both calls get the
                        // current time in milliseconds, as a string, as their first argument.
                        if (KlineUtils.isStopCommonOrder(order)){
                            getPresenter().cancelOrder(System.currentTimeMillis() + "",
                                    order.getOrderId(), order.getType(), false);
                        }else {
                            getPresenter().cancelStopProfitLoss(System.currentTimeMillis() + "", order);
                        }
                    }
                }
            });
        } else {
            adapter.setNewData(orderResponse);
        }
    }

    @Override
    protected CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI getUI() {
        return this;
    }
}
