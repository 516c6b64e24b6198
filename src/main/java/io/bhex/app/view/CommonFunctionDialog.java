/*
 * Builds a bottom sheet of contract tools for one coin pair: onCreateDialog collects entries, each
 * an icon, a title and a Runnable, feeds them to an ItemIconAdapter in a four-column grid, and
 * runs the tapped entry's Runnable after closing the sheet. Entries open web pages, the contract
 * calculator, the risk limit dialog for either side or the quick-close setting dialog. The coin
 * pair comes from the "symbol" argument set in newInstance.
 */
package io.bhex.app.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.trade.ui.FuturesRiskLimitDialog;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.sdk.Urls;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.ORDER_SIDE;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * The contract settings sheet of the trade tab: help, history data, calculator, the long and
 * short risk limits and the quick-close setting.
 */
public class CommonFunctionDialog extends DialogFragment {
    /**
     * Read from the arguments in onCreateDialog; used by the calculator and risk limit entries.
     */
    private CoinPairBean coinPairBean;

    public static CommonFunctionDialog newInstance(CoinPairBean coinPairBean) {
        CommonFunctionDialog dialog = new CommonFunctionDialog();
        Bundle args = new Bundle();
        args.putSerializable("symbol", coinPairBean);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        coinPairBean = (CoinPairBean) requireArguments().getSerializable("symbol");
        List<ItemInfo> items = new ArrayList<>();
        final String helpUrl = AppConfigManager.GetInstance().getContractHelpUrl();
        // The help entry is added only when a help URL is configured, so without it every other
        // entry's position moves down by one.
        if (!TextUtils.isEmpty(helpUrl)) {
            items.add(new ItemInfo(R.mipmap.icon_common_function, getString(R.string.string_contract_help),
                    () -> WebActivity.runActivity(getActivity(), getString(R.string.string_contract_help), helpUrl)));
        }
        items.add(new ItemInfo(R.mipmap.icon_common_function, getString(R.string.string_contract_history_data),
                () -> WebActivity.runActivity(getActivity(), getString(R.string.string_contract_history_data), Urls.H5_URL_CONTRACT_HISTORY_DATA)));
        items.add(new ItemInfo(R.mipmap.icon_common_function, getString(R.string.string_contract_calculator),
                () -> IntentUtils.goContractCalculator(getActivity(), coinPairBean)));
        // Long uses the BUY_OPEN order side value and short the SELL_OPEN one, passed as is to
        // FuturesRiskLimitDialog.
        items.add(new ItemInfo(R.mipmap.icon_common_function, getString(R.string.string_set_hold_long_risk_limit),
                () -> showRiskLimit(ORDER_SIDE.BUY_OPEN.getOrderSide())));
        items.add(new ItemInfo(R.mipmap.icon_common_function, getString(R.string.string_set_hold_short_risk_limit),
                () -> showRiskLimit(ORDER_SIDE.SELL_OPEN.getOrderSide())));
        items.add(new ItemInfo(R.mipmap.icon_common_function, getString(R.string.string_quick_close_setting),
                () -> DialogUtils.showQuickCloseSettingDialog(getActivity())));
        ItemIconAdapter adapter = new ItemIconAdapter(items);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // The position indexes the same items list the adapter was built from, so it matches
            // whichever entries were added.
            Runnable action = items.get(position).runnable;
            // The sheet is closed before the action starts; the action was already taken from the
            // list.
            dismiss();
            action.run();
        });
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        list.setAdapter(adapter);
        // A plain Dialog in the BottomDialog style, pinned to the bottom over the white background
        // colour.
        Dialog dialog = new Dialog(requireContext(), R.style.BottomDialog);
        dialog.setContentView(list);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(R.color.color_white);
        return dialog;
    }

    private void showRiskLimit(String side) {
        final android.content.Context context = getActivity();
        // Requires that this sheet was shown from the child fragment manager of a fragment
        // implementing AppUI, since the loading callbacks call it.
        final AppUI host = (AppUI) getParentFragment();
        // The loading observer shows and hides the host's progress dialog around the risk limit
        // requests; the other observer callbacks do nothing here.
        new FuturesRiskLimitDialog(context, side, coinPairBean, new FuturesRiskLimitDialog.OnLoadingObserver() {
            @Override
            public void showLoading() {
                host.showProgressDialog();
            }

            @Override
            public void hideLoading() {
                host.dismissProgressDialog();
            }
        }, new FuturesRiskLimitDialog.OnDialogObserver() {
            @Override
            public void onShow(android.content.DialogInterface dialog) {
            }

            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
            }

            @Override
            public void onReqHttpSuccess() {
            }

            @Override
            public void onReqHttpFaile() {
            }
        }).ShowDialog();
    }
}
