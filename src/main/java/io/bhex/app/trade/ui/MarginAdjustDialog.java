/*
 * Builds an add/reduce margin form in code, shows it in an AlertDialog and submits it through
 * FuturesApi.modifyMargin. The positive button is rewired after show so that submit decides when
 * the dialog closes. Only a success reply dismisses it; empty or non-positive input, failed
 * replies and errors leave it open. Other dialogs also use the observer interfaces declared here.
 */
package io.bhex.app.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

/**
 * Adds margin to, or removes margin from, an isolated position.
 */
public class MarginAdjustDialog {
    private final Context context;
    private final FuturesPositionOrder position;
    private final OnLoadingObserver loadingObserver;
    private final OnDialogObserver dialogObserver;
    /**
     * dialog, modes and amountInput are set in ShowDialog and read by submit, so submit works only
     * after ShowDialog has run.
     */
    AlertDialog dialog;
    RadioGroup modes;
    EditText amountInput;

    public MarginAdjustDialog(Context context, FuturesPositionOrder position, OnLoadingObserver loadingObserver, OnDialogObserver dialogObserver) {
        this.context = context;
        this.position = position;
        this.loadingObserver = loadingObserver;
        this.dialogObserver = dialogObserver;
    }

    public void ShowDialog() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, and the cast truncates: a density of 2.0 gives 32 px, and 1.33
        // gives 21.28, which becomes 21.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        // No bottom padding, since the dialog's buttons follow the form.
        content.setPadding(pad, pad, pad, 0);
        TextView current = new TextView(context);
        current.setText(context.getString(R.string.string_position_margin) + ": " + position.getMargin() + " " + position.getUnit());
        content.addView(current);
        modes = new RadioGroup(context);
        modes.setOrientation(RadioGroup.HORIZONTAL);
        // Ids are set by hand: 1 is add and 2 is reduce. submit relies on id 1 meaning add.
        for (int i = 0; i < 2; i++) {
            RadioButton b = new RadioButton(context);
            b.setId(i + 1);
            b.setText(i == 0 ? R.string.string_margin_add : R.string.string_margin_reduce);
            modes.addView(b);
        }
        // Add is preselected.
        modes.check(1);
        content.addView(modes);
        amountInput = new EditText(context);
        // Gives the field an id, because Android skips views without one when saving view state.
        amountInput.setId(android.R.id.edit);
        // Accepts digits and a decimal point but no sign.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setHint(R.string.string_prompt_input_amount);
        content.addView(amountInput);
        dialog = new AlertDialog.Builder(context).setTitle(R.string.string_margin_adjust).setView(content)
                .setPositiveButton(R.string.string_sure, null).setNegativeButton(R.string.string_cancel, null).create();
        dialog.setOnShowListener(dialogObserver::onShow);
        dialog.setOnDismissListener(dialogObserver::onDismiss);
        dialog.show();
        // Set after show so a rejected amount keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> submit());
    }

    private void submit() {
        String amount = amountInput.getText().toString().trim();
        // Empty input, or a value such as "0" or "-2", is rejected with a prompt and the dialog
        // stays open.
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0) {
            ToastUtils.showShort(context, context.getString(R.string.string_prompt_input_amount));
            return;
        }
        // Mode code: add (id 1) sends "0" and reduce sends "1".
        FuturesApi.modifyMargin(position, modes.getCheckedRadioButtonId() == 1 ? "0" : "1", amount, new SimpleResponseListener<BaseResponse>() {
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
                    // Dismisses before the success callback. A failed reply keeps the form open
                    // for another try.
                    dialog.dismiss();
                    dialogObserver.onReqHttpSuccess();
                } else {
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
