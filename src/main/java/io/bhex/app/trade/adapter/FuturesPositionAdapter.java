/*
 * Binds each open futures position into a card and wires its action buttons. Each card shows side
 * and leverage, the average and liquidation prices, unrealized PnL and its rate colored by the PnL
 * sign, margin, position value, margin rate, the position type, and the holding and closable
 * amounts. The unit of those amounts depends on the quint_show_all and quint_show preferences plus
 * mQuintShow. Buttons open the close, quick-close and margin-adjust dialogs, or call the
 * quick-close API directly when confirmation is turned off; share and stop-profit/loss open other
 * screens. When the context is a BaseActivity, it shows and dismisses the progress dialog around
 * each request, and mDialogObserver goes to every dialog.
 */
package io.bhex.app.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.trade.ui.FuturesCloseOrderPopDialog;
import io.bhex.app.trade.ui.FuturesQuickCloseOrderPopDialog;
import io.bhex.app.trade.ui.MarginAdjustDialog;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

import java.util.List;

/**
 *  当前持仓 合约
 */
public class FuturesPositionAdapter extends BaseQuickAdapter<FuturesPositionOrder, BaseViewHolder> {

    /**
     * Used for strings and colors and, when it is a BaseActivity, for the progress dialog.
     */
    private Context mContext;
    /**
     * Passed to each dialog; checked for null only in the direct quick-close path.
     */
    private MarginAdjustDialog.OnDialogObserver mDialogObserver;
    /**
     * 0 shows amounts in lots, any other value shows them converted with the futures multiplier;
     * it only matters outside the USDT branch.
     */
    private int mQuintShow;

    public FuturesPositionAdapter(Context context, List<FuturesPositionOrder> mDataList, MarginAdjustDialog.OnDialogObserver dialogObserver) {
        super(R.layout.item_futures_position_order_layout, mDataList);
        mContext = context;
        mDialogObserver = dialogObserver;
    }

    public void setQuintShow(int quintShow) {
        mQuintShow = quintShow;
    }

    @Override
    protected void convert(BaseViewHolder holder, FuturesPositionOrder itemModel) {
        // Null items leave the recycled row as it was.
        if(itemModel == null) return;
        String priceUnit = KlineUtils.getFuturesPriceUnit(itemModel.getSymbolId());
        holder.setText(R.id.orderSideAndLever, KlineUtils.getFuturesOrderPositionTxtByIsLong(mContext,itemModel.getIsLong()) + "·" + itemModel.getLeverage() + "X");
        holder.setTextColor(R.id.orderSideAndLever, KlineUtils.getFuturesOrderSideColorByIsLong(mContext,itemModel.getIsLong()));
        holder.setText(R.id.symbolName, itemModel.getSymbolName());
        holder.setText(R.id.mainTitle1, mContext.getString(R.string.string_open_average_price) + "(" + priceUnit+")");
        holder.setText(R.id.mainValue1, itemModel.getAvgPrice());
        holder.setText(R.id.mainTitle3, mContext.getString(R.string.string_abount_close_price) + "(" + priceUnit+")");
        holder.setText(R.id.mainValue3, itemModel.getLiquidationPrice());

        // 收益率
        String profitRate = itemModel.getProfitRate();
        if (!TextUtils.isEmpty(profitRate)) {
            // The rate is stored as a fraction, so it is scaled by 100 and rounded to two
            // decimals; a rate of 0.1234 displays as 12.34%.
            String profit = NumberUtils.roundFormat(NumberUtils.mul(profitRate, "100"), 2);
            holder.setText(R.id.mainValue4, profit + "%");
        } else {
            holder.setText(R.id.mainValue4, "");
        }

        holder.setText(R.id.mainTitle2, mContext.getString(R.string.string_unrealized_profit_and_loss) + "(" + itemModel.getUnit() + ")");
        holder.setText(R.id.mainValue2, itemModel.getUnrealisedPnl());
        // Both the PnL and its rate take their color from the PnL sign, so the two always match.
        int color = KlineUtils.getProfitColor(mContext, itemModel.getUnrealisedPnl());
        holder.setTextColor(R.id.mainValue2, color);
        holder.setTextColor(R.id.mainValue4, color);
        holder.setText(R.id.title1, mContext.getString(R.string.string_position_margin) + "(" + itemModel.getUnit() + ")");
        holder.setText(R.id.value1, itemModel.getMargin());
        //total
        int numerCount = NumberUtils.calNumerCount(mContext, itemModel.getFutureMultiplier());
        String total_quint = NumberUtils.mul1(itemModel.getTotal(), itemModel.getFutureMultiplier(), numerCount);
        String available_quint = NumberUtils.mul1(itemModel.getAvailable(), itemModel.getFutureMultiplier(), numerCount);
        boolean isShowAll = SPEx.get("quint_show_all", false);
        // The lot/coin display is used unless quint_show is 2 and quint_show_all is off; only that
        // case shows USDT value.
        if (isShowAll || SPEx.get("quint_show", 0) != 2) {
            // 0 手数 1币数(币单位)
            holder.setText(R.id.value2, mQuintShow == 0 ? itemModel.getTotal() : total_quint);
            holder.setText(R.id.value5, mQuintShow == 0 ? itemModel.getAvailable() : available_quint);


        } else {
            // 合约, 币单位显示为流通USDT
            CoinPairBean symbolInfo = AppConfigManager.GetInstance().getSymbolInfoById(itemModel.getSymbolId());
            int priceNumerCount = NumberUtils.calNumerCount(mContext, symbolInfo.getMinPricePrecision());
            // Value of one lot is average price times multiplier, and amounts become lots times
            // that value rounded to the symbol's price precision. For example, an average price of
            // 30000 with multiplier 0.001 gives 30 per lot, so 5 lots show as 150.
            double contractValue = NumberUtils.mul(itemModel.getAvgPrice(), itemModel.getFutureMultiplier());
            String total_quint_contract = NumberUtils.mul1(itemModel.getTotal(), contractValue + "", priceNumerCount);
            String available_quint_contract = NumberUtils.mul1(itemModel.getAvailable(), contractValue + "", priceNumerCount);
            holder.setText(R.id.value2, total_quint_contract);
            holder.setText(R.id.value5, available_quint_contract);


        }
        holder.setText(R.id.title3, mContext.getString(R.string.string_position_value) + "(" + itemModel.getUnit() + ")");
        holder.setText(R.id.value3, itemModel.getPositionValues());
        // 保证金率
        String marginRate = itemModel.getMarginRate();
        // Scaled by 100 and rounded to two decimals, the same way as the profit rate.
        if (!TextUtils.isEmpty(marginRate)) {
            marginRate = NumberUtils.roundFormat(NumberUtils.mul(marginRate, "100"), 2);
            holder.setText(R.id.value4, marginRate + "%");
        } else {
            holder.setText(R.id.value4, "");
        }
        //简仓 全仓
        if (itemModel.getPositionType().equals("1")) {
            holder.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_by_warehouse) + "）");
        } else {
            holder.setText(R.id.position_type, "（" + mContext.getString(R.string.contract_all_warehouse) + "）");
        }
        holder.setText(R.id.value6, itemModel.getIndices());
        String symbolId = itemModel.getSymbolId();
        // The part of the symbol id before the first "-" is used as the coin unit in titles; an id
        // without "-" is used whole.
        String[] split = symbolId.split("-");
        // Repeats the preference test above so the titles use the same unit as the values.
        if (isShowAll || SPEx.get("quint_show", 0) != 2) {
            holder.setText(R.id.title2,  mQuintShow == 0 ?
                    mContext.getString(R.string.string_futures_hold_amount_with_unit) :
                    mContext.getString(R.string.string_hold_amount) + "(" + split[0] + ")");
            holder.setText(R.id.title5, mQuintShow == 0? mContext.getString(R.string.string_can_close_with_unit) :
                    mContext.getString(R.string.string_can_close) + "(" + split[0] + ")");

        } else {
            holder.setText(R.id.title2, mContext.getString(R.string.string_hold_amount) + "(USDT)");
            holder.setText(R.id.title5, mContext.getString(R.string.string_can_close) + "(USDT)");

        }

        // Listeners are reassigned on every bind so each one captures this row's itemModel rather
        // than a recycled one.
        holder.getView(R.id.order_close).setOnClickListener(new View.OnClickListener() {//平仓
            @Override
            public void onClick(View v) {
                new FuturesCloseOrderPopDialog(mContext, itemModel, new FuturesCloseOrderPopDialog.OnLoadingObserver() {
                    @Override
                    public void showLoading() {
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).showProgressDialog("", "");
                        }
                    }

                    @Override
                    public void hideLoading() {
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).dismissProgressDialog();
                        }
                    }
                }, mDialogObserver).ShowDialog();
            }
        });

        holder.getView(R.id.order_quick_close_ll).setOnClickListener(new View.OnClickListener() {//快捷平仓
            @Override
            public void onClick(View v) {
                // Confirmation defaults to on, so the quick-close dialog is shown unless the
                // stored flag is false.
                boolean isPrompt = SPEx.get("QUICK_CLOSE_CONFIRM", true);
                if (isPrompt) {
                    new FuturesQuickCloseOrderPopDialog(mContext, itemModel, new FuturesQuickCloseOrderPopDialog.OnLoadingObserver() {
                        @Override
                        public void showLoading() {
                            if (mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).showProgressDialog("", "");
                            }
                        }

                        @Override
                        public void hideLoading() {
                            if (mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).dismissProgressDialog();
                            }
                        }
                    }, mDialogObserver).ShowDialog();
                } else {

                    // Without confirmation, the position closes at once; progress is shown in
                    // onBefore and dismissed in onFinish whatever the outcome.
                    FuturesApi.closeFuturesPromptly(itemModel.getExchangeId(),
                            itemModel.getSymbolId(),
                            itemModel.getIsLong(),
                            new SimpleResponseListener<FuturesOrderResponse>() {


                                @Override
                                public void onBefore() {
                                    super.onBefore();
                                    if (mContext instanceof BaseActivity) {
                                        ((BaseActivity) mContext).showProgressDialog("", "");
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    if (mContext instanceof BaseActivity) {
                                        ((BaseActivity) mContext).dismissProgressDialog();
                                    }
                                }

                                @Override
                                public void onSuccess(FuturesOrderResponse response) {
                                    super.onSuccess(response);
                                    // Only a response accepted by CodeUtils.isSuccess shows the
                                    // success toast and notifies the observer.
                                    if (CodeUtils.isSuccess(response, true)) {
                                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_create_order_success));
                                        // Same refresh hook as the close sheet and the confirmed quick close.
                                        if (mDialogObserver != null) {
                                            mDialogObserver.onReqHttpSuccess();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Network or parsing failures show a generic failure toast;
                                    // the observer is not notified.
                                    ToastUtils.showShort(mContext, mContext.getString(R.string.string_create_order_failed));
                                }
                            });
                }
            }
        });
        holder.getView(R.id.value1_ll).setOnClickListener(new View.OnClickListener() {//保证金
            @Override
            public void onClick(View v) {
                // Margin can be adjusted only for position type "1"; other types show a tip toast
                // instead.
                if (itemModel.getPositionType().equals("1")) {
                    new MarginAdjustDialog(mContext, itemModel, new MarginAdjustDialog.OnLoadingObserver() {
                        @Override
                        public void showLoading() {
                            if (mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).showProgressDialog("", "");
                            }
                        }

                        @Override
                        public void hideLoading() {
                            if (mContext instanceof BaseActivity) {
                                ((BaseActivity) mContext).dismissProgressDialog();
                            }
                        }
                    }, mDialogObserver).ShowDialog();
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.string_position_hold_tip));
                }
            }
        });

        holder.getView(R.id.order_share).setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                IntentUtils.goContractShareProfit(mContext, itemModel);
            }
        });
        holder.getView(R.id.order_stop).setOnClickListener(new View.OnClickListener() {//止盈止损
            @Override
            public void onClick(View v) {
                IntentUtils.goStopProfitLossActivity(mContext, itemModel);
            }
        });
        // An empty listener on the whole card, so tapping outside the buttons does nothing.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
