/*
 * Binds a futures take-profit or stop-loss order to a list row. It shows the side, with leverage
 * for opening orders, the symbol, trigger price, time, plan order type, status and margin mode.
 * The row has no quantity field, so the quantity-unit preferences play no part. Taps reach the
 * adapter only through the revoke button.
 */
package io.bhex.app.trade.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

public class StopProfitOrLossEntrustOrderProvider extends BaseItemProvider<FuturesOrderResponse, BaseViewHolder> {

    @Override
    public int viewType() {
        return ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getTypeId();
    }

    @Override
    public int layout() {
        return R.layout.item_futures_stop_profit_or_loss_entrust_order_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, FuturesOrderResponse item, int position) {

        if (item == null) {
            return;
        }

        String orderSide = KlineUtils.getFuturesOrderSideTxt(mContext, item.getSide());
        boolean isOpenOrder = KlineUtils.isFuturesOpenOrder(mContext, item.getSide());
        if (isOpenOrder) {
            // Only opening orders get the leverage suffix, for example "<side>·5X".
            orderSide = orderSide + "·" + item.getLeverage() + "X";
        }

        helper.setText(R.id.orderSideAndLever, orderSide);
        helper.setTextColor(R.id.orderSideAndLever, KlineUtils.getFuturesOrderSideColor(mContext, item.getSide()));
        helper.setText(R.id.symbolName, item.getSymbolName());
        helper.setText(R.id.value1, KlineUtils.getFuturesTriggerPrice(mContext, item));
        // The time string must parse as a long, or Long.valueOf throws.
        helper.setText(R.id.value3, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getTime()), "HH:mm:ss MM/dd"));
        // Here value4 holds the plan order type, where the stop-order row shows a price.
        helper.setText(R.id.value4, KlineUtils.getPlanOrderTypeTxt(mContext, item.getPlanOrderType()));
        helper.setText(R.id.value6, KlineUtils.getFuturesOrderStatus(mContext, item));
        // getPositionType() must not be null. "1" selects one margin-mode label and every other
        // value selects the other.
        if (item.getPositionType().equals("1")) {
            helper.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_by_warehouse) + "）");
        } else {
            helper.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_all_warehouse) + "）");
        }


        helper.addOnClickListener(R.id.revoke_order);
        // This empty listener replaces the row's click listener, so only the revoke button
        // responds to taps.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
