/*
 * A bottom-sheet dialog that lets the user choose between two margin options, coded "2" (full
 * position) and "1" (isolated position), and reports the choice on confirm. newInstance stores the
 * starting code and a fraction of the screen height in the fragment arguments. onCreateView reads
 * the code to preselect an option. Tapping an option updates selectTag, the highlighted view and
 * the description text. The confirm button passes selectTag to the SelectInterface, if one has
 * been set, and then dismisses the dialog. onResume sets the window height from the stored
 * fraction. setSelectInterface should be called after newInstance and before the user confirms.
 */
package io.bhex.app.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;

import java.util.Objects;

/**
 * 选择逐仓/全仓 弹窗
 */

public class PositionModeDialog extends DialogFragment {
    /**
     * Argument key for the starting code.
     */
    static final String SELECTED_POSITION = "selected_position";
    private SelectInterface mSelectInterface;
    View mRoot;
    /**
     * The code sent on confirm. It holds "2" until the arguments or a tap change it.
     */
    private String selectTag = "2";
    TextView sureBtn;
    private final int TRANSLATION_Y = 245;

    /**
     * percent is the share of the display height the dialog takes. For example, 0.4 on a display
     * 2000px tall gives 800px.
     */
    public static PositionModeDialog newInstance(String selectType,float percent) {
        Bundle bundle = new Bundle();
        bundle.putFloat("percent", percent);
        bundle.putString(SELECTED_POSITION, selectType);
        PositionModeDialog fragment = new PositionModeDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate because the style has to be set before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.bottom_dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window calls rely on getDialog() returning a dialog, which is the case when the
        // fragment is shown through show().
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_bottom);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        mRoot = inflater.inflate(R.layout.dialog_position_mode, container, false);
        mRoot.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        mRoot.setBackgroundResource(CommonUtil.isBlackMode()?R.drawable.bg_select_string_night:R.drawable.bg_select_string);
        sureBtn = mRoot.findViewById(R.id.sure_btn);
        TextView title =  mRoot.findViewById(R.id.title);
        title.setTextColor(CommonUtil.isBlackMode()?getResources().getColor(R.color.new_333333_night):getResources().getColor(R.color.new_333333));

        View fullPositionView = mRoot.findViewById(R.id.text_full_position);
        fullPositionView.setBackground(CommonUtil.isBlackMode()?getResources().getDrawable(R.drawable.selector_position_mode_dark):getResources().getDrawable(R.drawable.selector_position_mode));

        View isolatedPositionView = mRoot.findViewById(R.id.text_isolated_position);
        isolatedPositionView.setBackground(CommonUtil.isBlackMode()?getResources().getDrawable(R.drawable.selector_position_mode_dark):getResources().getDrawable(R.drawable.selector_position_mode));

        TextView txtDesc = mRoot.findViewById(R.id.text_desc);
        // Bundle.getString returns "2" when the key is missing or holds null. Any value other than
        // "2", including "1", preselects the isolated option.
        String selectValue = "";
        if (getArguments() != null){
            selectValue = getArguments().getString(SELECTED_POSITION, "2");
            selectTag = selectValue;
            if (Objects.equals(selectValue, "2")) {
                setCrossMarginView();
            } else {
                setIsolatedMarginView();
            }

        }
        // Each tap updates the highlighted view and the code together, so what is highlighted
        // always matches what confirm sends.
        mRoot.findViewById(R.id.text_full_position).setOnClickListener(view -> {
            setCrossMarginView();
            selectTag = "2";
        });
        mRoot.findViewById(R.id.text_isolated_position).setOnClickListener(view -> {
            setIsolatedMarginView();
            selectTag = "1";
        });

        // A dialog the system recreated has no listener until setSelectInterface is called
        // again; until then confirm only closes it.
        mRoot.findViewById(R.id.sure_btn).setOnClickListener(v -> {
            if (mSelectInterface != null) mSelectInterface.onItemSelect(selectTag);
            dismissAllowingStateLoss();
        });
        return mRoot;
    }

    /**
     * The selected state drives the selector background, so the selected view is drawn
     * highlighted. The description text is replaced to match.
     */
    private void setCrossMarginView() {
        TextView txtDesc = mRoot.findViewById(R.id.text_desc);
        mRoot.findViewById(R.id.text_full_position).setSelected(true);
        mRoot.findViewById(R.id.text_isolated_position).setSelected(false);
        txtDesc.setText(getString(R.string.contract_all_warehouse_desc));
    }
    private void setIsolatedMarginView() {
        TextView txtDesc = mRoot.findViewById(R.id.text_desc);
        mRoot.findViewById(R.id.text_full_position).setSelected(false);
        mRoot.findViewById(R.id.text_isolated_position).setSelected(true);
        txtDesc.setText(getString(R.string.contract_by_warehouse_desc));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments come from newInstance, and the fraction defaults to 0.4 if absent. The metrics
        // are read again on every resume, so the height follows the display's current height.
        setDialogHeight(getArguments().getFloat("percent", 0.4f));
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void setDialogHeight(float percent) {
        int height = getHeight(percent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * heightPixels times the fraction, truncated to an int. For example, 1920 × 0.4 = 768.
     */
    private int getHeight(float percent) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) (displayMetrics.heightPixels * percent);
    }

    public void setSelectInterface(SelectInterface selectInterface) {
        this.mSelectInterface = selectInterface;
    }

    /**
     * Once the FragmentManager has saved its state, a commit would throw IllegalStateException, so
     * the dialog is simply not shown. Any other exception is printed and not rethrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (manager.isStateSaved()) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SelectInterface {
        void onItemSelect(String selectedItem);
    }
}
