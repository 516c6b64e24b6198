package io.bhex.app.account.presenter;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * A list of futures orders of one kind at a time (ordinary, planning, TP/SL). The stand-in
 * returns every order at once, so loading more only ends the list.
 */
public abstract class FuturesOrderListPresenter<V extends FuturesOrderListPresenter.OrderListUI> extends BaseListFreshPresenter<V> {

    public interface OrderListUI extends BaseListFreshUI {
        void showOrders(String type, List<FuturesOrderResponse> orders);
    }

    private String currentType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();

    /**
     * Asks the server for the orders of the type.
     */
    protected abstract void request(String type, SimpleResponseListener<List<FuturesOrderResponse>> listener);

    @Override
    public void getData(boolean isLoadMore) {
        load(currentType, isLoadMore);
    }

    protected void load(final String type, boolean isLoadMore) {
        currentType = type;
        if (isLoadMore) {
            getUI().loadEnd();
            return;
        }
        request(type, new SimpleResponseListener<List<FuturesOrderResponse>>() {
            @Override
            public void onSuccess(List<FuturesOrderResponse> response) {
                if (getUI() != null) {
                    getUI().showOrders(type, response == null ? new ArrayList<>() : response);
                }
            }
        });
    }
}
