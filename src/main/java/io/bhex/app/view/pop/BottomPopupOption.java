/*
 * A bottom-anchored dialog for picking a leverage multiple by typing, by minus and plus buttons,
 * or by dragging a tick seek bar, which hands the chosen value to a listener on confirm. The text
 * field is the hub: the buttons and the seek bar write into it, and its watcher moves the seek bar
 * and calls setHighestLever, which picks a risk tier for the leverage, shows its openable amount
 * and keeps it in maxLeverOpenAmount. The pair, tier map, maximum and listener come from the
 * constructor and must be in place before onCreateView, because addViewEvent reads them and rounds
 * the maximum down to a multiple of five.
 */
package io.bhex.app.view.pop;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.view.IndicatorSeekBar.IndicatorSeekBar;
import io.bhex.baselib.view.IndicatorSeekBar.OnSeekChangeListener;
import io.bhex.baselib.view.IndicatorSeekBar.SeekParams;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.RiskLimitBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class BottomPopupOption extends DialogFragment {
    private EditText etNumber;
    private TextView highest_number;
    private IndicatorSeekBar isb_progress;
    private int MinValue = 1; //最小倍数
    private int MaxValue = 100; //最大倍数

    private OnPopupWindowItemClickListener itemClickListener;

    private int lever; //默认杠杆倍数
    /**
     * Tiers keyed by leverage. setHighestLever walks them in this map's iteration order and takes
     * the first key at or above the leverage, so with ascending keys the smallest fitting tier
     * wins. The constructor replaces this empty map with the caller's map.
     */
    private Map<Integer, RiskLimitBean> mRiskMap = new LinkedHashMap<>();

    private CoinPairBean coinPairBean;
    /**
     * Risk limit amount of the last matched tier, passed to the listener on confirm; it stays
     * empty until some tier has matched.
     */
    private String maxLeverOpenAmount = "";

    /**
     * Receives the confirmed leverage and the tier amount matched for it.
     */
    public interface OnPopupWindowItemClickListener {
        void onItemClickConfirm(int level, String maxLeverOpenAmount);
    }

    /**
     * Used by the system to recreate the dialog; it then has no listener, pair or tiers.
     */
    public BottomPopupOption() {
    }

    public BottomPopupOption(CoinPairBean coinPairBean, Map<Integer, RiskLimitBean> map, String symbolId, int max, OnPopupWindowItemClickListener onPopupWindowItemClickListener) {
        itemClickListener = onPopupWindowItemClickListener;
        // The leverage saved under this symbol id is read with 20 as the fallback, and it becomes
        // the field's first text.
        lever = SPEx.get(symbolId, 20);
        // Rounded down to a multiple of five later, in addViewEvent.
        MaxValue = max;
        mRiskMap = map;
        this.coinPairBean = coinPairBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.pop_anim);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.lever_popup_bottom, container, false);
        // A transparent background, bottom gravity and a full-window size let the inflated layout
        // draw its own sheet.
        Window dialogWindow = getDialog().getWindow();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(wl);
        addViewEvent(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // Each setSoftInputMode call replaces the whole mode, so the window ends with
        // resize-on-keyboard and no explicit state flag.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void addViewEvent(View view) {
        RelativeLayout rl_lever_reduce = view.findViewById(R.id.rl_lever_reduce);
        RelativeLayout rl_lever_add = view.findViewById(R.id.rl_lever_add);
        RelativeLayout rl_top = view.findViewById(R.id.topRe);
        etNumber = view.findViewById(R.id.etNumber);
        ImageView ivCLose = view.findViewById(R.id.ivCLose);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        isb_progress = view.findViewById(R.id.isb_progress);
        highest_number = view.findViewById(R.id.highest_number);

        PointLengthFilter pointLengthFilter = new PointLengthFilter();
        pointLengthFilter.setDecimalLength(0);
        // A six-character cap keeps every entry at most 999999, so the Integer.parseInt calls
        // below cannot overflow.
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(6);
        etNumber.setFilters(new InputFilter[]{pointLengthFilter, filter});
        etNumber.setSelection(etNumber.getText().length());
        // Integer division trims the maximum to a multiple of five so the six tick labels are
        // evenly spaced: a max of 125 gives 25x steps, and a max of 48 becomes 45 with 9x steps.
        int dis = MaxValue / 5;
        MaxValue=dis*5;
        // For a max of 100 the ticks read 1x, 20x, 40x, 60x, 80x, 100x.
        String[] stringArray = {"1x", (dis * 1) + "x", (dis * 2) + "x", (dis * 3) + "x", (dis * 4) + "x", MaxValue + "x"};
        //设置标记的TextFormat
        isb_progress.setIndicatorTextFormat("${PROGRESS}" + " %");
        isb_progress.customTickTexts(stringArray);


        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = s.toString();
                // A cleared field puts the seek bar at 1 and shows the tier for leverage 1 without
                // changing the text.
                if (TextUtils.isEmpty(number)) {
                    isb_progress.setProgress(1);
                    setHighestLever(1);
                    return;
                }
                // Decimal text is ignored here, before parseInt would throw on it.
                if (number.contains(".")) {
                    return;
                }
                int value = Integer.parseInt(number);
                // Too large: the character just before the cursor is deleted. With max 100, typing
                // 0 after "100" gives "1000" with the cursor at 4, and the text becomes "100". The
                // setText call re-enters this watcher with the shorter value.
                if (value > MaxValue) {
                    ToastUtils.showShort("杠杆倍数要在范围之间");
                    Editable editable = etNumber.getText();
                    int newLen = Selection.getSelectionEnd(editable);
                    // Text set from code has no cursor yet: count it as at the end.
                    if (newLen <= 0) newLen = editable.length();
                    String temp = editable.toString().substring(0, newLen - 1) + editable.toString().substring(newLen);
                    etNumber.setText(temp);
                    Editable newEditable = etNumber.getText();
                    // The cursor is clamped because the text is now one character shorter.
                    Selection.setSelection(newEditable, newLen > newEditable.length() ? newEditable.length() : newLen);
                    setHighestLever( MaxValue);
                } else {
                    if (TextUtils.isEmpty(number)) {
                        isb_progress.setProgress(1);
                        setHighestLever(1);
                    } else {
                        // Zero is swapped for 1 only for the division below, so it never divides
                        // by zero; the tier lookup still receives 0.
                        if (value == 0) {
                            number = "1";
                        }
                        // progress in percent of the maximum leverage
                        String div = NumberUtils.div(MaxValue + "", number, 2);
                        double v = NumberUtils.mul(div, 100);
                        isb_progress.setProgress((float) v);
                        setHighestLever(value);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rl_lever_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etNumber.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // One step down. Below MinValue the text stays as it is, and only the label is
                // reset to the lowest tier.
                int value = Integer.parseInt(s) - 1;
                if (value < MinValue) {
                    ToastUtils.showShort("已达到最低倍数");
                    setHighestLever( MinValue);

                } else {
                    // setText fires the watcher, which also moves the seek bar and updates the
                    // label.
                    etNumber.setText("" + value);
                    etNumber.setSelection(etNumber.getText().length());
                    setHighestLever(value);
                }
            }
        });
        rl_lever_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etNumber.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // One step up. Unlike the minus button, this leaves the label to the watcher that
                // setText triggers.
                int value = Integer.parseInt(s) + 1;
                if (value > MaxValue) {
                    ToastUtils.showShort("已达到最高倍数");
                } else {
                    etNumber.setText("" + value);
                    etNumber.setSelection(etNumber.getText().length());
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etNumber.getText().toString();
                // Empty input closes the dialog without calling the listener.
                if (TextUtils.isEmpty(number)) {
                    dismiss();
                    return;
                } else {
                    // Decimal text keeps the dialog open and shows no message.
                    if (number.contains(".")) {
                        return;
                    }
                }
                if (Integer.parseInt(number) > MaxValue
                        || Integer.parseInt(number) < MinValue) {
                    ToastUtils.showShort("杠杆倍数要在范围之间");
                    return;
                }
                // The dialog is dismissed before the callback. The listener is null on a
                // system-recreated dialog, hence the null check.
                dismiss();
                if (itemClickListener != null) itemClickListener.onItemClickConfirm(Integer.parseInt(number), maxLeverOpenAmount);
            }
        });
        ivCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置拖动监听
        isb_progress.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only drags by the user write back into the field; progress set from the text
                // watcher would otherwise loop through setText.
                if (!seekParams.fromUser) {
                    return;
                }
                // Leverage equals max times progress percent, rounded to a whole number: max 100
                // at 37.4% gives "37". A result of 0 or unparsable text falls back to 1.
                String roundFormat = NumberUtils.roundFormat(NumberUtils.mul(MaxValue, seekParams.progress / 100.0), 0);
                try {
                    if (TextUtils.isEmpty(roundFormat)||Integer.parseInt(roundFormat) ==0) {
                        etNumber.setText("1");
                    } else {
                        etNumber.setText(roundFormat);
                    }
                }catch (Exception e){
                    etNumber.setText("1");
                }
                etNumber.setSelection(etNumber.getText().length());
                try {
                    // The tier lookup uses the raw rounded value, so 0 goes through as 0; a parse
                    // failure is only logged.
                    setHighestLever( Integer.parseInt(roundFormat));
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This is set last, after every listener exists, so the watcher positions the seek bar and
        // fills the label for the stored leverage.
        etNumber.setText("" + lever);
        etNumber.setSelection(etNumber.getText().length());
    }

    private void setHighestLever(int newLever) {
        // With no tiers, the label keeps its current text and maxLeverOpenAmount stays as it was.
        if (mRiskMap == null || mRiskMap.isEmpty()) return;
        String contractMultiplier = coinPairBean.baseTokenFutures.getContractMultiplier();
        for (Map.Entry<Integer, RiskLimitBean> entry : mRiskMap.entrySet()) {
            // The first key at or above the leverage wins: with tiers 20, 50 and 100, a leverage
            // of 30 picks 50. If the leverage exceeds every key, nothing changes. The amount shown
            // is the contract multiplier times the tier's risk limit amount, and the contract
            // count follows in parentheses.
            if (newLever <= entry.getKey()) {
                highest_number.setText("当前杠杆倍数最高可开: " + NumberUtils.mul(contractMultiplier, entry.getValue().getRiskLimitAmount()) + coinPairBean.getSecondLevelUnderlyingName() + "(" + entry.getValue().getRiskLimitAmount() + "张)");
                maxLeverOpenAmount = entry.getValue().getRiskLimitAmount();
                return;
            }
        }
    }
}
