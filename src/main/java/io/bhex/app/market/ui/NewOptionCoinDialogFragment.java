/*
 * Offers the app config's contract pairs as a single-choice list, with the current pair checked
 * (matched by symbol id). Picking a row posts the pair on the event bus and then dismisses the
 * dialog. Any type other than 2 takes the trade-tab branch, including values other than 0. The
 * dismiss listener passed to the constructor runs after every dismissal.
 */
package io.bhex.app.market.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.trade.bean.CalculatorEvent;
import io.bhex.app.utils.CoinUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * Contract pair picker. Type 0 posts the chosen pair to the trade tab (asking it to switch), type
 * 2 posts it to the contract calculator as a CalculatorEvent.
 */
public class NewOptionCoinDialogFragment extends DialogFragment {
    /**
     * Fixed at construction; only the value 2 is told apart from the rest.
     */
    private final int type;
    private final CoinPairBean current;
    private final DialogInterface.OnDismissListener onDismissListener;

    public NewOptionCoinDialogFragment(int type, CoinPairBean current, DialogInterface.OnDismissListener onDismissListener) {
        this.type = type;
        this.current = current;
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order follows the map's values. pairs and names are filled in step, so a row
        // position indexes pairs directly.
        final List<CoinPairBean> pairs = new ArrayList<>(AppConfigManager.GetInstance().getContractSymbolMap().values());
        List<String> names = new ArrayList<>();
        // Stays -1, so no row is checked, when current is null or is not among the contract pairs.
        int checked = -1;
        for (CoinPairBean pair : pairs) {
            names.add(pair.getSymbolName());
            if (current != null && pair.getSymbolId().equals(current.getSymbolId())) {
                checked = names.size() - 1;
            }
        }
        ListView list = new ListView(requireContext());
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            CoinPairBean pair = pairs.get(position);
            if (type == 2) {
                EventBus.getDefault().post(new CalculatorEvent(pair));
            } else {
                // This sets the flag on the config's own pair object before posting;
                // MainActivity's onTradePair reads it to decide whether to switch tabs.
                pair.setNeedSwitchTradeTab(true);
                CoinUtils.saveContractTradeCoin(pair);
                EventBus.getDefault().post(pair);
            }
            // Dismissing here also runs onDismiss, which calls the caller's listener.
            dismiss();
        });
        return new AlertDialog.Builder(requireContext()).setView(list).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; with null, only the base dismissal runs.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
