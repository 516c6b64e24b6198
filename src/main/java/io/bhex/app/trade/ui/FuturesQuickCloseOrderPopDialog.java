/*
 * Asks before closing a whole position at market and sends the close request on confirm.
 * ShowDialog builds an AlertDialog holding a checkbox. Confirming writes false to SPEx
 * "QUICK_CLOSE_CONFIRM" when the box is ticked, then calls close. close wraps the request in the
 * loading observer and tells the dialog observer only on a success reply. The observer type is
 * borrowed from MarginAdjustDialog, so one listener can serve both dialogs.
 */
package io.bhex.app.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;

import io.bhex.app.R;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

/**
 * Confirms closing a whole position at market. Its box turns the confirmation off for next time
 * (SPEx "QUICK_CLOSE_CONFIRM").
 */
public class FuturesQuickCloseOrderPopDialog {
    private final Context context;
    private final FuturesPositionOrder position;
    /**
     * Must be non-null, because close calls it directly around every request.
     */
    private final OnLoadingObserver loadingObserver;
    /**
     * May be null. If it is, the dialog shows without show/dismiss callbacks and success is
     * reported only by a toast.
     */
    private final MarginAdjustDialog.OnDialogObserver dialogObserver;

    public FuturesQuickCloseOrderPopDialog(Context context, FuturesPositionOrder position, OnLoadingObserver loadingObserver,
                                           MarginAdjustDialog.OnDialogObserver dialogObserver) {
        this.context = context;
        this.position = position;
        this.loadingObserver = loadingObserver;
        this.dialogObserver = dialogObserver;
    }

    public void ShowDialog() {
        final CheckBox skip = new CheckBox(context);
        skip.setText(R.string.string_quick_close_no_confirm);
        // The message is filled with the symbol name and the available quantity.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.string_quick_close)
                .setMessage(context.getString(R.string.string_quick_close_tip, position.getSymbolName(), position.getAvailable()))
                .setView(skip)
                .setPositiveButton(R.string.string_sure, (d, w) -> {
                    // The key is written only when the box is ticked and the user confirms;
                    // cancelling leaves it unchanged.
                    if (skip.isChecked()) {
                        SPEx.set("QUICK_CLOSE_CONFIRM", false);
                    }
                    // The request goes out after the key is written. The dialog dismisses itself
                    // when the positive button is clicked.
                    close();
                })
                .setNegativeButton(R.string.string_cancel, null).create();
        if (dialogObserver != null) {
            dialog.setOnShowListener(dialogObserver::onShow);
            dialog.setOnDismissListener(dialogObserver::onDismiss);
        }
        dialog.show();
    }

    private void close() {
        // The close is identified only by exchange id, symbol id and side; no quantity is passed.
        FuturesApi.closeFuturesPromptly(position.getExchangeId(), position.getSymbolId(), position.getIsLong(),
                new SimpleResponseListener<FuturesOrderResponse>() {
                    @Override
                    public void onBefore() {
                        // onBefore shows and onFinish hides the loading state, bracketing the
                        // request.
                        loadingObserver.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        loadingObserver.hideLoading();
                    }

                    @Override
                    public void onSuccess(FuturesOrderResponse response) {
                        // A non-success reply gets no toast or callback from this class.
                        if (CodeUtils.isSuccess(response, true)) {
                            ToastUtils.showShort(context, context.getString(R.string.string_create_order_success));
                            if (dialogObserver != null) {
                                dialogObserver.onReqHttpSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Network errors only show a toast; the dialog observer is not told.
                        ToastUtils.showShort(context, context.getString(R.string.string_create_order_failed));
                    }
                });
    }

    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }
}
