/*
 * Shows a list of strings in a dialog pinned to the bottom of the screen and reports a tapped
 * entry through SelectInterface before closing. newInstance packs the list, selected position and
 * height fraction into the arguments. onCreateView styles the window and inflates the layout, and
 * onResume then sizes the window from those arguments and builds the list. The listener lives only
 * in a field, so it must be set with setSelectInterface after the dialog is created.
 */
package io.bhex.app.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ListFromBottomDialog extends DialogFragment {

    static final String LIST_PARAMS = "list_params";
    static final String PERCENT_HEIGHT_PARAMS = "percent_height_params";
    static final String SELECTED_POSITION = "selected_position";

    private ListFromBottomDialog.SelectInterface mSelectInterface;

    /**
     * list must really be an ArrayList, or the cast needed to store it in the Bundle throws
     * ClassCastException. percentHeight is a fraction of screen height, such as 0.5 for half.
     */
    public static ListFromBottomDialog newInstance(int selectPosition, List<String> list, float percentHeight) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(LIST_PARAMS, (ArrayList<String>)(list));
        bundle.putFloat(PERCENT_HEIGHT_PARAMS, percentHeight);
        bundle.putInt(SELECTED_POSITION, selectPosition);
        ListFromBottomDialog newFragment = new ListFromBottomDialog();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.bottom_dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment has already created the dialog before onCreateView, so its window exists
        // here. These calls keep the keyboard hidden, slide the dialog in from the bottom and let
        // an outside tap cancel it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_bottom);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        View viewRoot = inflater.inflate(R.layout.dialog_select_string, container, false);

        // dismissAllowingStateLoss closes the dialog without throwing even if the tap lands after
        // the host has saved its state.
        viewRoot.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        viewRoot.setBackgroundResource(CommonUtil.isBlackMode() ? R.drawable.bg_select_string_night : R.drawable.bg_select_string);
        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getArguments() == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A missing fraction falls back to 0.35; on a display 2000 pixels tall that gives
        // (int)(2000 * 0.35) = 700 pixels.
        float heightPercent = getArguments().getFloat(PERCENT_HEIGHT_PARAMS, 0.35F);
        int height = (int) (dm.heightPixels * heightPercent);

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        // Making the window background transparent means only the root view's own drawable is
        // seen.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Because the list is built here and not in onCreateView, each resume replaces the adapter
        // with a fresh one over the same arguments.
        initData();
    }

    private void initData() {
        if(getArguments() == null) {
            return;
        }
        // With no list in the arguments the RecyclerView stays empty and no tap handling is
        // attached.
        List<String> list = getArguments().getStringArrayList(LIST_PARAMS);
        RecyclerView recyclerView = getView().findViewById(R.id.recycleview);
        if(list != null) {
            // getInt returns 0 when the key is absent.
            int selectedPosition = getArguments().getInt(SELECTED_POSITION);
            StringItemAdapter adapter = new StringItemAdapter(list, selectedPosition);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setStackFromEnd(false);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener((helper, view, position) -> {
                // A dialog the system recreated has no listener until setSelectInterface is
                // called again; until then a tap only closes it.
                if (mSelectInterface != null) mSelectInterface.onItemSelect(list.get(position), position);
                dismissAllowingStateLoss();
            });
        }
    }

    /**
     * 处理IllegalStateException: Can not perform this action after onSaveInstanceState异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Committing the show transaction after state is saved would throw, so the dialog is
            // simply not shown. Any other exception from showing is printed and swallowed, which
            // also leaves the dialog unshown.
            if(manager.isStateSaved()){
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the tapped string and its index in the list.
     */
    public interface SelectInterface {
        void onItemSelect(String selectString, int position);
    }

    public void setSelectInterface(SelectInterface selectInterface) {
        this.mSelectInterface = selectInterface;
    }

}
