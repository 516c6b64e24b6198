/*
 * Lists past futures orders of one type, passing that type's entrust-type string to
 * FuturesOrderListPresenter.load. Paging is on, so each load-more asks for the next PAGE orders
 * after the last one shown. TP/SL orders have their own history request; the other types share
 * historyOrders, which takes the type as an argument. Opening the screen loads the ordinary orders
 * first.
 */
package io.bhex.app.account.presenter;

import java.util.List;

import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * Filled and cancelled futures orders of one kind at a time (ordinary, planning, TP/SL).
 */
public class FuturesHistoryOrderFragmentPresenter extends FuturesOrderListPresenter<FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI> {

    public interface HistoryOrderFragmentUI extends OrderListUI {
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, HistoryOrderFragmentUI ui) {
        super.onUIReady(activity, ui);
        // The first load is a refresh (isLoadMore false) of the ordinary limit-order list.
        getOrdinaryHistoryOrder(false);
    }

    public void getOrdinaryHistoryOrder(boolean isLoadMore) {
        load(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType(), isLoadMore);
    }

    public void getPlanningHistoryOrder(boolean isLoadMore) {
        load(ORDER_ENTRUST_TYPE.STOP.getEntrustType(), isLoadMore);
    }

    public void getStopProfitLossData(boolean isLoadMore) {
        load(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType(), isLoadMore);
    }

    @Override
    protected boolean isPaged() {
        // Turns on fromOrderId paging in the base class; without it, load-more there would only
        // call loadEnd.
        return true;
    }

    @Override
    protected void request(String type, String fromOrderId, SimpleResponseListener<List<FuturesOrderResponse>> listener) {
        // Matched by the entrust-type string, since that string is what load hands down.
        if (type.equals(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType())) {
            FuturesApi.stopProfitLossHistoryOrders(fromOrderId, PAGE, listener);
        } else {
            FuturesApi.historyOrders(type, fromOrderId, PAGE, listener);
        }
    }
}
