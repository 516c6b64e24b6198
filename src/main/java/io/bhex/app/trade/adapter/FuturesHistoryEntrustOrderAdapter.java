/*
 * Binds each finished futures order to one row layout. The row shows the side text and colour,
 * symbol, time, price, average price, the filled over total quantity, and the status. KlineUtils
 * and DateUtils do the formatting.
 */
package io.bhex.app.trade.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * Rows of finished futures orders of every kind.
 */
public class FuturesHistoryEntrustOrderAdapter extends BaseQuickAdapter<FuturesOrderResponse, BaseViewHolder> {

    public FuturesHistoryEntrustOrderAdapter(Context context, List<FuturesOrderResponse> data) {
        super(R.layout.item_futures_history_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuturesOrderResponse item) {
        helper.setText(R.id.orderSideAndLever, KlineUtils.getFuturesOrderSideTxt(mContext, item.getSide()));
        helper.setTextColor(R.id.orderSideAndLever, KlineUtils.getFuturesOrderSideColor(mContext, item.getSide()));
        helper.setText(R.id.symbolName, item.getSymbolName());
        // getTime must hold a whole number, because Long.valueOf parses it before it is formatted.
        helper.setText(R.id.time, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getTime()), "HH:mm:ss MM/dd"));
        // Orders with a trigger price show it in the first value column; the others show the price
        // KlineUtils derives from the order.
        helper.setText(R.id.value1, item.getTriggerPrice() != null ? item.getTriggerPrice() : KlineUtils.getFuturesPrice(mContext, item));
        helper.setText(R.id.value2, item.getAvgPrice());
        // Example: 0.5 executed of 2 ordered shows "0.5/2".
        helper.setText(R.id.value3, item.getExecutedQty() + "/" + item.getOrigQty());
        helper.setText(R.id.value4, KlineUtils.getFuturesOrderStatus(mContext, item));
    }
}
