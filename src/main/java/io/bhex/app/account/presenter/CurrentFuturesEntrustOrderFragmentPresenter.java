/*
 * Lists open futures orders of one kind at a time and cancels them. The three get methods pass an
 * entrust type to the base class's load, which in turn calls request. Stop-profit-or-loss orders
 * use their own endpoint, while limit and stop orders share openOrders with the type. Both cancel
 * methods share one listener that, on success, shows a toast and reloads the list.
 */
package io.bhex.app.account.presenter;

import java.util.List;

import io.bhex.app.R;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * Current futures orders of one kind at a time (ordinary, planning, TP/SL), with cancel.
 */
public class CurrentFuturesEntrustOrderFragmentPresenter extends FuturesOrderListPresenter<CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI> {

    public interface CurrentFuturesEntrustOrderFragmentUI extends OrderListUI {
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, CurrentFuturesEntrustOrderFragmentUI ui) {
        super.onUIReady(activity, ui);
        // Ordinary limit orders are the first kind loaded once the UI is ready.
        getOrdinaryData(false);
    }

    public void getOrdinaryData(boolean isLoadMore) {
        load(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType(), isLoadMore);
    }

    public void getPlanningData(boolean isLoadMore) {
        load(ORDER_ENTRUST_TYPE.STOP.getEntrustType(), isLoadMore);
    }

    public void getStopProfitLossData(boolean isLoadMore) {
        load(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType(), isLoadMore);
    }

    @Override
    protected void request(String type, String fromOrderId, SimpleResponseListener<List<FuturesOrderResponse>> listener) {
        // Only this type is matched; any other string, including one not in the enum, goes to
        // openOrders.
        if (type.equals(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType())) {
            FuturesApi.stopProfitLossOpenOrders(listener);
        } else {
            FuturesApi.openOrders(type, listener);
        }
    }

    public void cancelOrder(String clientOrderId, String orderId, String orderType, boolean flag) {
        FuturesApi.cancelOrder(clientOrderId, orderId, orderType, cancelListener());
    }

    public void cancelStopProfitLoss(String clientOrderId, FuturesOrderResponse order) {
        FuturesApi.cancelStopProfitLoss(clientOrderId, order, cancelListener());
    }

    private SimpleResponseListener<FuturesOrderResponse> cancelListener() {
        return new SimpleResponseListener<FuturesOrderResponse>() {
            @Override
            public void onSuccess(FuturesOrderResponse response) {
                // The UI may be gone before the response arrives; a reply whose code is not
                // success shows nothing and reloads nothing.
                if (getUI() != null && CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_cancel_success));
                    // Reloads through the base class so the list reflects the cancellation.
                    getData(false);
                }
            }
        };
    }
}
