/*
 * Lists the contract's risk limit tiers as dialog items and, when one is tapped, sends that tier
 * for the given side. The title follows side: BUY_OPEN's order side gives the long title, and any
 * other value gives the short one. On success, a RiskLimitEvent goes out on the default EventBus
 * and the observer's onReqHttpSuccess runs. A failed reply or an error calls onReqHttpFaile
 * instead.
 */
package io.bhex.app.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.trade.bean.RiskLimitEvent;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.enums.ORDER_SIDE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.RiskLimitBean;
import io.bhex.sdk.trade.futures.FuturesApi;

/**
 * Picks the risk limit tier of a contract for the long (BUY_OPEN) or short (SELL_OPEN) side.
 */
public class FuturesRiskLimitDialog {
    private final Context context;
    /**
     * Order side string. It is compared against ORDER_SIDE.BUY_OPEN and sent unchanged with the
     * request.
     */
    private final String side;
    private final CoinPairBean coinPairBean;
    /**
     * Both observers must be non-null, since they are called without checks.
     */
    private final OnLoadingObserver loadingObserver;
    private final OnDialogObserver dialogObserver;

    public FuturesRiskLimitDialog(Context context, String side, CoinPairBean coinPairBean, OnLoadingObserver loadingObserver, OnDialogObserver dialogObserver) {
        this.context = context;
        this.side = side;
        this.coinPairBean = coinPairBean;
        this.loadingObserver = loadingObserver;
        this.dialogObserver = dialogObserver;
    }

    public void ShowDialog() {
        // Needs baseTokenFutures on the pair. tiers is final so the click lambda can index it.
        final List<RiskLimitBean> tiers = coinPairBean.baseTokenFutures.getRiskLimits();
        List<String> items = new ArrayList<>();
        for (RiskLimitBean tier : tiers) {
            // Each label is the tier amount plus the futures unit; an amount of 100 shows "100
            // <unit>".
            items.add(tier.getRiskLimitAmount() + " " + context.getString(R.string.string_futures_unit));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(side.equals(ORDER_SIDE.BUY_OPEN.getOrderSide()) ? R.string.string_set_hold_long_risk_limit : R.string.string_set_hold_short_risk_limit)
                .setItems(items.toArray(new String[0]), (d, which) -> setRiskLimit(tiers.get(which)))
                .create();
        dialog.setOnShowListener(dialogObserver::onShow);
        dialog.setOnDismissListener(dialogObserver::onDismiss);
        dialog.show();
    }

    private void setRiskLimit(RiskLimitBean tier) {
        FuturesApi.setRiskLimit(coinPairBean.getSymbolId(), side, tier.getRiskLimitId(), new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onBefore() {
                loadingObserver.showLoading();
            }

            @Override
            public void onFinish() {
                loadingObserver.hideLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (CodeUtils.isSuccess(response, true)) {
                    // The event is posted before the observer is told of success.
                    EventBus.getDefault().post(new RiskLimitEvent());
                    dialogObserver.onReqHttpSuccess();
                } else {
                    // A non-success reply and a network error both end in the same failure
                    // callback.
                    dialogObserver.onReqHttpFaile();
                }
            }

            @Override
            public void onError(Throwable error) {
                dialogObserver.onReqHttpFaile();
            }
        });
    }

    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }

    public interface OnDialogObserver {
        void onShow(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);

        void onReqHttpSuccess();

        void onReqHttpFaile();
    }
}
