/*
 * Lists a user's current futures orders, with a separate row layout for each kind of order.
 * getViewType maps each order's type string to a view type id, and the provider registered for
 * that id binds the row. Any order that is neither STOP nor STOP_PROFIT_OR_LOSS, including one
 * with a null type, gets the limit row.
 */
package io.bhex.app.trade.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

import io.bhex.app.trade.adapter.provider.LimitEntrustOrderProvider;
import io.bhex.app.trade.adapter.provider.StopEntrustOrderProvider;
import io.bhex.app.trade.adapter.provider.StopProfitOrLossEntrustOrderProvider;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * Current futures orders: limit, planning (stop) and TP/SL rows, each by its own provider.
 */
public class FuturesEntrustOrderAdapter extends MultipleItemRvAdapter<FuturesOrderResponse, BaseViewHolder> {

    public FuturesEntrustOrderAdapter(Context context, List<FuturesOrderResponse> data) {
        super(data);
        // finishInitialize builds the provider delegate and calls registerItemProvider, so no row
        // can be bound before it runs.
        finishInitialize();
    }

    @Override
    protected int getViewType(FuturesOrderResponse order) {
        if (ORDER_ENTRUST_TYPE.STOP.getEntrustType().equals(order.getType())) {
            return ORDER_ENTRUST_TYPE.STOP.getTypeId();
        }
        if (ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType().equals(order.getType())) {
            return ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getTypeId();
        }
        // A null or unknown type also ends here because equals(null) is false.
        return ORDER_ENTRUST_TYPE.LIMIT.getTypeId();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new LimitEntrustOrderProvider());
        mProviderDelegate.registerProvider(new StopEntrustOrderProvider());
        mProviderDelegate.registerProvider(new StopProfitOrLossEntrustOrderProvider());
    }
}
