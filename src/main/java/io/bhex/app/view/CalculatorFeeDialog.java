/*
 * Shows a profit calculation's fee figures: newInstance puts the coin pair and the response into
 * the arguments under "symbol" and "result", onCreateView reads them back and fills the text
 * views, and onResume widens the window.
 */
package io.bhex.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import io.bhex.app.R;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.bean.CalculateProfitResponse;

/**
 * Fee details of a profit calculation: the taker rate and the open and close fees, in the
 * contract's quote token.
 */
public class CalculatorFeeDialog extends DialogFragment {

    public static CalculatorFeeDialog newInstance(CoinPairBean coinPair, CalculateProfitResponse response) {
        CalculatorFeeDialog dialog = new CalculatorFeeDialog();
        Bundle args = new Bundle();
        args.putSerializable("symbol", coinPair);
        args.putSerializable("result", response);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calculator_fee_layout, container, false);
        // Both keys are read back unchecked, so the arguments must come from newInstance and hold
        // both values.
        CoinPairBean coinPair = (CoinPairBean) getArguments().getSerializable("symbol");
        CalculateProfitResponse result = (CalculateProfitResponse) getArguments().getSerializable("result");
        // Both fee amounts are labelled with the pair's quote token name.
        String unit = coinPair.getQuoteTokenName();
        ((TextView) view.findViewById(R.id.fee_rate)).setText(result.getTakerFeeRate());
        ((TextView) view.findViewById(R.id.open_fee)).setText(result.getOpenFee());
        ((TextView) view.findViewById(R.id.open_fee_unit)).setText(unit);
        ((TextView) view.findViewById(R.id.close_fee)).setText(result.getCloseFee());
        ((TextView) view.findViewById(R.id.close_fee_unit)).setText(unit);
        // The confirm button only closes the dialog.
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, making the window full width with height taken from the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
