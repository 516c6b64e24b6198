/*
 * Shows a bottom sheet for choosing the amount of a futures order. Two tip lines show the contract
 * multiplier and the entered input, two buttons offer the preset amounts, and a third button asks
 * for a custom amount. Each choice reports an index and a value to the observer and then closes
 * the sheet; the close button only dismisses it.
 */
package io.bhex.app.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.bhex.app.R;

public class FuturesAmountPopDialog {

    private Context mContext;
    private View mContentView;
    private Dialog bottomDialog;
    private String contractMultiplier;
    private String inputs;
    private String amount1, amount2;
    /**
     * Must not be null, because every choice button calls it without a check.
     */
    private OnClickObserver mObserver;

    public FuturesAmountPopDialog(Context context, String contractMultiplier, String inputs, String amount1, String amount2, OnClickObserver observer) {
        mContext = context;
        this.contractMultiplier = contractMultiplier;
        this.inputs = inputs;
        this.amount1 = amount1;
        this.amount2 = amount2;
        mObserver = observer;
    }

    /**
     * Builds a new full-width sheet on each call. The layout params are read only after
     * setContentView has attached the view.
     */
    public void ShowDialog() {
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.futures_dialog_amount, null);
        bottomDialog.setContentView(mContentView);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        mContentView.setLayoutParams(layoutParams);
        initView();

        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    private void initView() {
        ((TextView)mContentView.findViewById(R.id.tv_tip1)).setText(mContext.getString(R.string.string_open_alert_1, contractMultiplier));
        ((TextView)mContentView.findViewById(R.id.tv_tip2)).setText(mContext.getString(R.string.string_open_alert_2, inputs));
        ((TextView)mContentView.findViewById(R.id.btn_1)).setText(mContext.getString(R.string.string_open_alert_5, amount1));
        ((TextView)mContentView.findViewById(R.id.btn_2)).setText(mContext.getString(R.string.string_open_alert_5, amount2));
        // Index 0 reports amount1 and index 1 reports amount2. The observer is called before the
        // sheet is dismissed.
        mContentView.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mObserver.clickBtn(0, amount1);
                bottomDialog.dismiss();
            }
        });
        mContentView.findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mObserver.clickBtn(1, amount2);
                bottomDialog.dismiss();
            }
        });
        // Index 2 signals the custom-input choice, and no amount is passed with it.
        mContentView.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mObserver.clickBtn(2, "");
                bottomDialog.dismiss();
            }
        });
        // Dismisses the sheet without notifying the observer.
        mContentView.findViewById(R.id.order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * index is 0, 1 or 2, as sent by the three choice buttons; value is empty for 2.
     */
    public interface OnClickObserver {
        void clickBtn(int index, String value);
    }
}
