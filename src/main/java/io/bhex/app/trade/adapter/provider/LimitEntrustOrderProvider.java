/*
 * Binds a futures limit order to a list row. It shows the side, with leverage for opening orders,
 * the symbol, time, margin, margin mode, order price, average filled price and price type, then
 * the ordered and filled quantities. Two saved preferences choose the quantity unit: contracts,
 * the coin before the "-" in the symbol id, or USDT. Taps on the revoke button reach the adapter's
 * child-click listener, while taps elsewhere on the row do nothing.
 */
package io.bhex.app.trade.adapter.provider;

import android.view.View;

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

public class LimitEntrustOrderProvider extends BaseItemProvider<FuturesOrderResponse, BaseViewHolder> {

    @Override
    public int viewType() {
        return ORDER_ENTRUST_TYPE.LIMIT.getTypeId();
    }

    @Override
    public int layout() {
        return R.layout.item_futures_entrust_order_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, FuturesOrderResponse item, int position) {

        if (item == null) {
            return;
        }

        String orderSide = KlineUtils.getFuturesOrderSideTxt(mContext, item.getSide());
        boolean isOpenOrder = KlineUtils.isFuturesOpenOrder(mContext, item.getSide());
        // Only opening orders get the leverage suffix, so a leverage of 20 turns the side text
        // into "<side>·20X".
        if (isOpenOrder) {
            orderSide = orderSide + "·" + item.getLeverage() + "X";
        }

        helper.setText(R.id.orderSideAndLever, orderSide);
        helper.setTextColor(R.id.orderSideAndLever, KlineUtils.getFuturesOrderSideColor(mContext, item.getSide()));
        helper.setText(R.id.symbolName, item.getSymbolName());
        // The time string must hold epoch milliseconds, because Long.valueOf throws
        // NumberFormatException on non-numeric text.
        helper.setText(R.id.time, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getTime()), "HH:mm:ss MM/dd"));
        helper.setText(R.id.positionValue, item.getMargin() + " " + item.getQuoteTokenName());//保证金
        // getPositionType() must not be null here. A value of "1" selects one margin-mode label,
        // and any other value selects the other.
        if (item.getPositionType().equals("1")) {
            helper.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_by_warehouse) + "）");
        } else {
            helper.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_all_warehouse) + "）");
        }
        helper.setText(R.id.averagePrice, item.getPrice() + " " + KlineUtils.getFuturesPriceUnit(item.getSymbolId()));//委托价格
        helper.setText(R.id.positionMargin, item.getAvgPrice() + " " + KlineUtils.getFuturesPriceUnit(item.getSymbolId()));//已成交均价
        helper.setText(R.id.holdAmount, KlineUtils.getPriceTypeTxt(mContext, item.getPriceType()));//报价类型


        //数量显示模式 =0 张; =1 币本位; =2 USDT
        boolean showAllInContracts = SPEx.get("quint_show_all", false);

        // When quint_show_all is true, quint_show is ignored and raw contract counts are shown.
        if (!showAllInContracts) {
            int item_mode = SPEx.get("quint_show", 0);
            if (item_mode == 0) {
                helper.setText(R.id.aboutClosePriceTilte, mContext.getString(R.string.string_amount) + "(" + mContext.getString(R.string.string_option_unit) + ")");
                helper.setText(R.id.unrealizedProfitAndLossTilte, mContext.getString(R.string.string_dealed_num) + "(" + mContext.getString(R.string.string_option_unit) + ")");
                helper.setText(R.id.aboutClosePrice, item.getOrigQty());
                helper.setText(R.id.unrealizedProfitAndLoss, item.getExecutedQty());
            } else if (item_mode == 1) {
                // Coin mode scales contract counts by the futures multiplier. The result is
                // rounded to the number of decimals calNumerCount derives from the multiplier, so
                // 10 contracts at 0.01 gives 0.1 before rounding.
                String symbolId = item.getSymbolId();

                // The unit label is the text before the first "-" in the symbol id.
                String[] split = symbolId.split("-");
                int cal = NumberUtils.calNumerCount(mContext, item.getFuturesMultiplier());

                helper.setText(R.id.aboutClosePriceTilte, mContext.getString(R.string.string_amount) + "(" + split[0] + ")");
                helper.setText(R.id.aboutClosePrice, NumberUtils.mul1(item.getOrigQty(), item.getFuturesMultiplier(), cal));
                helper.setText(R.id.unrealizedProfitAndLossTilte, mContext.getString(R.string.string_dealed_num) + "(" + split[0] + ")");
                helper.setText(R.id.unrealizedProfitAndLoss, NumberUtils.mul1(item.getExecutedQty(), item.getFuturesMultiplier(), cal));
            } else if (item_mode == 2) {
                // USDT mode first takes the value of one contract as order price times multiplier:
                // a price of 50000 and a multiplier of 0.001 give 50, so 3 contracts show 150.
                double mul = NumberUtils.mul(item.getPrice(), item.getFuturesMultiplier());
                // The symbol must be known to AppConfigManager, because its minimum price
                // precision is read without a null check.
                CoinPairBean symbolInfoById = AppConfigManager.GetInstance().getSymbolInfoById(item.getSymbolId());
                int cal = NumberUtils.calNumerCount(mContext, symbolInfoById.getMinPricePrecision());
                String usdtAmount = NumberUtils.mul1(item.getOrigQty(), mul + "", cal);

                helper.setText(R.id.aboutClosePriceTilte, mContext.getString(R.string.string_amount) + "(USDT)");
                helper.setText(R.id.aboutClosePrice, usdtAmount + "");

                // The filled amount also uses the order price, not the average filled price.
                usdtAmount = NumberUtils.mul1(item.getExecutedQty(), mul + "", cal);
                helper.setText(R.id.unrealizedProfitAndLossTilte, mContext.getString(R.string.string_dealed_num) + "(USDT)");
                // Any quint_show value other than 0, 1 or 2 sets neither titles nor quantities, so
                // those views keep what they showed before.
                helper.setText(R.id.unrealizedProfitAndLoss, usdtAmount + "");
            }

        } else {
            helper.setText(R.id.aboutClosePriceTilte, mContext.getString(R.string.string_amount) + "(" + mContext.getString(R.string.string_option_unit) + ")");
            helper.setText(R.id.unrealizedProfitAndLossTilte, mContext.getString(R.string.string_dealed_num) + "(" + mContext.getString(R.string.string_option_unit) + ")");
            helper.setText(R.id.aboutClosePrice, item.getOrigQty());
            helper.setText(R.id.unrealizedProfitAndLoss, item.getExecutedQty());
        }

        // Lets the adapter's child-click listener receive taps on the revoke button.
        helper.addOnClickListener(R.id.revoke_order);
        // A view holds one click listener, so this empty one replaces any listener already on the
        // row and taps outside the revoke button do nothing.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
