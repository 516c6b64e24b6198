/*
 * Shows a contract pair's terms as one block of text on the order area's third page, built from
 * the pair passed in the arguments, with no network request.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.bhex.app.R;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.sdk.quote.bean.CoinPairBean;

/** The contract's terms (third tab of the order area for futures), from the pair itself. */
public class ContractIntroductionFragment extends Fragment {
    private WrapContentHeightViewPager vp;

    /**
     * The no-argument form is the one the framework uses when it re-creates a fragment; vp is then
     * null and the page does not register itself with the pager.
     */
    public ContractIntroductionFragment() {
    }

    public ContractIntroductionFragment(WrapContentHeightViewPager vp) {
        this.vp = vp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_intro_layout, container, false);
        // Tells the pager which view sits at position 2; this is skipped when no pager was given.
        if (vp != null) vp.setObjectForPosition(view, 2);
        // Expects the pair under the "symbols" argument.
        CoinPairBean pair = (CoinPairBean) getArguments().getSerializable("symbols");
        StringBuilder text = new StringBuilder(pair.getSymbolName());
        // The index and multiplier lines appear only when baseTokenFutures is set. The
        // settlement-token and tick-size lines are always added, each on its own line.
        if (pair.baseTokenFutures != null) {
            text.append("\n").append(getString(R.string.string_contract_index, pair.baseTokenFutures.getDisplayIndexToken()))
                    .append("\n").append(getString(R.string.string_contract_multiplier, pair.baseTokenFutures.getContractMultiplier()));
        }
        text.append("\n").append(getString(R.string.string_contract_settle, pair.getQuoteTokenName()))
                .append("\n").append(getString(R.string.string_contract_tick, pair.getMinPricePrecision()));
        view.setText(text);
        return view;
    }
}
