/*
 * Binds a futures stop order to a list row. It shows the side, with leverage for opening orders,
 * the symbol, trigger price, price type, time, price text, status and margin mode, plus one
 * quantity. Its unit is chosen by the same two saved preferences as the limit-order row:
 * contracts, the coin before the "-" in the symbol id, or USDT. Only the revoke button forwards
 * taps to the adapter.
 */
package io.bhex.app.trade.adapter.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.core.SPEx;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

public class StopEntrustOrderProvider extends BaseItemProvider<FuturesOrderResponse, BaseViewHolder> {

    @Override
    public int viewType() {
        return ORDER_ENTRUST_TYPE.STOP.getTypeId();
    }

    @Override
    public int layout() {
        return R.layout.item_futures_stop_entrust_order_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, FuturesOrderResponse item, int position) {

        if (item == null) {
            return;
        }

        String orderSide = KlineUtils.getFuturesOrderSideTxt(mContext, item.getSide());
        boolean isOpenOrder = KlineUtils.isFuturesOpenOrder(mContext, item.getSide());
        // Only opening orders get the leverage suffix, for example "<side>·10X".
        if (isOpenOrder) {
            orderSide = orderSide + "·" + item.getLeverage() + "X";
        }

        helper.setText(R.id.orderSideAndLever, orderSide);
        helper.setTextColor(R.id.orderSideAndLever, KlineUtils.getFuturesOrderSideColor(mContext, item.getSide()));
        helper.setText(R.id.symbolName, item.getSymbolName());
        helper.setText(R.id.value1, KlineUtils.getFuturesTriggerPrice(mContext, item));
        helper.setText(R.id.value2, KlineUtils.getPriceTypeTxt(mContext, item.getPriceType()));
        // Long.valueOf throws NumberFormatException if the time string is not numeric.
        helper.setText(R.id.value3, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getTime()), "HH:mm:ss MM/dd"));

        helper.setText(R.id.value4, KlineUtils.getFuturesPrice(mContext, item));
        helper.setText(R.id.value6, KlineUtils.getFuturesOrderStatus(mContext, item));

        // title5 first receives the status text, and every branch below overwrites it with the
        // quantity heading. The status stays in title5 only when quint_show is not 0, 1 or 2.
        helper.setText(R.id.title5, KlineUtils.getFuturesOrderStatus(mContext, item));


        // quantityTitle is the title5 view and holds the quantity heading. R.id.value5 holds the
        // number itself.
        TextView quantityTitle = helper.getView(R.id.title5);
        //数量显示模式 =0 张; =1 币本位; =2 USDT
        boolean showAllInContracts = SPEx.get("quint_show_all", false);

        // quint_show_all set to true forces contract units whatever quint_show holds.
        if (!showAllInContracts) {
            int item_mode = SPEx.get("quint_show", 0);
            if (item_mode == 0) {
                quantityTitle.setText(mContext.getString(R.string.string_entrust_quantity) + "(" + mContext.getString(R.string.string_option_unit) + ")");
                helper.setText(R.id.value5, item.getOrigQty());
            } else if (item_mode == 1) {
                String symbolId = item.getSymbolId();
                // The coin label is the symbol id up to its first "-".
                String[] split = symbolId.split("-");
                quantityTitle.setText(mContext.getString(R.string.string_entrust_quantity) + "(" + split[0] + ")");

                // The contract count is multiplied by the futures multiplier and rounded to the
                // decimals calNumerCount derives from it: 5 contracts at 0.1 give 0.5.
                int cal = NumberUtils.calNumerCount(mContext, item.getFuturesMultiplier());
                helper.setText(R.id.value5, NumberUtils.mul1(item.getOrigQty(), item.getFuturesMultiplier(), cal));
            } else if (item_mode == 2) {
                quantityTitle.setText(mContext.getString(R.string.string_entrust_quantity) + "(USDT)");
                // The symbol must be known to AppConfigManager, because its precision is read
                // without a null check.
                CoinPairBean symbolInfoById = AppConfigManager.GetInstance().getSymbolInfoById(item.getSymbolId());
                int cal = NumberUtils.calNumerCount(mContext, symbolInfoById.getMinPricePrecision());
                // The USDT value is quantity times order price times multiplier: 2 contracts at
                // price 40000 and multiplier 0.001 give 80.
                double mul = NumberUtils.mul(item.getPrice(), item.getFuturesMultiplier());
                String usdtAmount = NumberUtils.mul1(item.getOrigQty(), mul + "", cal);
                helper.setText(R.id.value5, usdtAmount + "");
            }

        } else {
            quantityTitle.setText(mContext.getString(R.string.string_entrust_quantity) + "(" + mContext.getString(R.string.string_option_unit) + ")");
            helper.setText(R.id.value5, item.getOrigQty());
        }


        // A null position type throws here, so it must be present. "1" selects one margin-mode
        // label and anything else selects the other.
        if (item.getPositionType().equals("1")) {
            helper.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_by_warehouse) + "）");
        } else {
            helper.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_all_warehouse) + "）");
        }

        helper.addOnClickListener(R.id.revoke_order);
        // Replaces any click listener on the row with one that does nothing, leaving the revoke
        // button as the only active target.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
