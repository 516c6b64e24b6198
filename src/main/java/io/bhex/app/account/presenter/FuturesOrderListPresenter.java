package io.bhex.app.account.presenter;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * A list of futures orders of one kind at a time (ordinary, planning, TP/SL). A paged list loads
 * PAGE orders at a time, each load-more after the last order shown; the others come whole, so
 * loading more only ends them.
 */
public abstract class FuturesOrderListPresenter<V extends FuturesOrderListPresenter.OrderListUI> extends BaseListFreshPresenter<V> {

    public interface OrderListUI extends BaseListFreshUI {
        void showOrders(String type, List<FuturesOrderResponse> orders);
    }

    protected static final int PAGE = 20;

    private String currentType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();
    private final List<FuturesOrderResponse> orders = new ArrayList<>();

    /**
     * Asks the server for the orders of the type, after the order fromOrderId ("" for the newest).
     */
    protected abstract void request(String type, String fromOrderId, SimpleResponseListener<List<FuturesOrderResponse>> listener);

    /**
     * Whether the server pages the list by fromOrderId.
     */
    protected boolean isPaged() {
        return false;
    }

    @Override
    public void getData(boolean isLoadMore) {
        load(currentType, isLoadMore);
    }

    protected void load(final String type, final boolean isLoadMore) {
        currentType = type;
        if (isLoadMore && !isPaged()) {
            getUI().loadEnd();
            return;
        }
        String from = isLoadMore && !orders.isEmpty() ? orders.get(orders.size() - 1).getOrderId() : "";
        request(type, from, new SimpleResponseListener<List<FuturesOrderResponse>>() {
            @Override
            public void onSuccess(List<FuturesOrderResponse> response) {
                if (getUI() == null || !type.equals(currentType)) {
                    return;
                }
                if (!isLoadMore) {
                    orders.clear();
                }
                if (response != null) {
                    orders.addAll(response);
                }
                getUI().showOrders(type, new ArrayList<>(orders));
                if (response == null || response.size() < PAGE) {
                    getUI().loadEnd();
                } else {
                    getUI().loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isLoadMore && getUI() != null) {
                    getUI().loadMoreFailed();
                }
            }
        });
    }
}
