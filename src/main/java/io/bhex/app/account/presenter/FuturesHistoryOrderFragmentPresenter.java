package io.bhex.app.account.presenter;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * Filled and cancelled futures orders of one kind at a time (ordinary, planning, TP/SL).
 */
public class FuturesHistoryOrderFragmentPresenter extends BaseListFreshPresenter<FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI> {

    public interface HistoryOrderFragmentUI extends BaseListFreshUI {
        void showOrders(String type, List<FuturesOrderResponse> orders);
    }

    private String currentType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();

    @Override
    public void onUIReady(BaseCoreActivity activity, HistoryOrderFragmentUI ui) {
        super.onUIReady(activity, ui);
        getOrdinaryHistoryOrder(false);
    }

    @Override
    public void getData(boolean isLoadMore) {
        load(currentType, isLoadMore);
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

    private void load(final String type, boolean isLoadMore) {
        currentType = type;
        if (isLoadMore) {
            getUI().loadEnd();
            return;
        }
        SimpleResponseListener<List<FuturesOrderResponse>> listener = new SimpleResponseListener<List<FuturesOrderResponse>>() {
            @Override
            public void onSuccess(List<FuturesOrderResponse> response) {
                if (getUI() != null) {
                    getUI().showOrders(type, response == null ? new ArrayList<>() : response);
                }
            }
        };
        if (type.equals(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType())) {
            FuturesApi.stopProfitLossHistoryOrders(listener);
        } else {
            FuturesApi.historyOrders(type, listener);
        }
    }
}
