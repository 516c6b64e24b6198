/*
 * Shows a centered, title-less dialog whose title and body text come from its arguments. It closes
 * from its close button, its confirm button or a tap outside. Create it through newInstance,
 * because setView reads both strings from getArguments. In onResume its window is sized to 85% of
 * the screen width and a settable fraction of the screen height, and show does nothing once the
 * fragment manager has saved its state.
 */
package io.bhex.app.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;

public class TipsConfirmDialog extends DialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and setView, which reads them.
     */
    static final String CONTENT_PARAMS = "CONTENT_PARAMS";
    static final String TITLE_PARAMS = "title_params";

    /**
     * Fraction of screen height applied in onResume; set it before showing so it takes effect on
     * first display.
     */
    private float mPercentHeight = 0.35F;

    private SelectInterface mSelectInterface;

    public static TipsConfirmDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_PARAMS, content);
        bundle.putString(TITLE_PARAMS, title);
        TipsConfirmDialog dialog = new TipsConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window setup happens before the layout is inflated, so the dialog never gets a title bar
        // and keeps the keyboard hidden.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_tips, container, false);
        setView(view);
        return view;

    }

    private void setView(View view) {
        // Both buttons only dismiss; the state-loss-allowing variant avoids an exception if state
        // was already saved.
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.sure_btn).setOnClickListener(v -> dismissAllowingStateLoss());
        view.setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.bg_select_string_night : R.drawable.bg_tips_dialog_1);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(TITLE_PARAMS));
        ((TextView) view.findViewById(R.id.body)).setText(getArguments().getString(CONTENT_PARAMS));
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 x 2000 pixel display with the default 0.35 gives a 918 x 700 dialog.
        int dialogHeight = (int) (dm.heightPixels * mPercentHeight);
        int dialogWidth = (int) (dm.widthPixels * 0.85F);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        // The transparent window background leaves only the view's own drawable visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setSelectInterface(SelectInterface mSelectInterface) {
        this.mSelectInterface = mSelectInterface;
    }

    public interface SelectInterface {
        void onItemSelect(String key, int selected);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Showing after state is saved would commit a fragment transaction too late, so it is
            // skipped; other failures are caught and printed, leaving the dialog unshown.
            if (manager.isStateSaved()) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the call can be chained between newInstance and show.
     */
    public TipsConfirmDialog setPercentHeight(float mPercentHeight) {
        this.mPercentHeight = mPercentHeight;
        return this;
    }


}
