/*
 * Collects the inputs for a liquidation price calculation and hands them to
 * CalculatorOfLiquidationPresenter, which answers through showResult. The contract comes first
 * from the "symbol" argument and later through setSelectContract. That call sets the unit labels
 * and, when the symbol changes, wipes the old inputs and result. The side flag, set by the two
 * tabs, goes with each request. Lever, open price and quantity must be filled in; added margin may
 * be left blank.
 */
package io.bhex.app.trade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.trade.presenter.CalculatorOfLiquidationPresenter;
import io.bhex.app.view.NewInputView;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.bean.CalculateLiquidationResponse;

/**
 * Liquidation price tab of the contract calculator: side, leverage, open price, quantity and an
 * optional added margin.
 */
public class CalculatorOfLiquidationFragment extends BaseFragment<CalculatorOfLiquidationPresenter, CalculatorOfLiquidationPresenter.CalculatorOfLiquidationUI>
        implements CalculatorOfLiquidationPresenter.CalculatorOfLiquidationUI, View.OnClickListener {

    /**
     * These four fields are the only inputs calculate reads, and each is put in input mode 0 in
     * initViews.
     */
    private NewInputView leverEt, openPriceEt, openQuantityEt, addMarginEt;
    /**
     * Side sent to the presenter. true means long, which is the starting side.
     */
    private boolean isLong = true;
    /**
     * Null until a contract is set; while it is null, calculate does nothing.
     */
    private CoinPairBean currentCoinPair;

    @Override
    protected CalculatorOfLiquidationPresenter createPresenter() {
        return new CalculatorOfLiquidationPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator_liquidation_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        leverEt = viewFinder.find(R.id.lever);
        openPriceEt = viewFinder.find(R.id.openPrice);
        openQuantityEt = viewFinder.find(R.id.open_quantity);
        addMarginEt = viewFinder.find(R.id.addMargin);
        for (NewInputView v : new NewInputView[]{leverEt, openPriceEt, openQuantityEt, addMarginEt}) {
            v.setInputMode(0);
        }
        // Paints the long tab as selected so the visuals match the default value of isLong.
        switchSide(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Sets the initial contract. Since no contract was held before, nothing is cleared;
            // only the labels are set.
            setSelectContract((CoinPairBean) bundle.getSerializable("symbol"));
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.long_tab).setOnClickListener(this);
        viewFinder.find(R.id.short_tab).setOnClickListener(this);
        viewFinder.find(R.id.btn_calculator).setOnClickListener(this);
    }

    /**
     * Like the profit tab, a different symbol id clears the inputs and the result.
     */
    public void setSelectContract(CoinPairBean coinPairBean) {
        // A null contract is ignored, and the previous one keeps its labels.
        if (coinPairBean == null) {
            return;
        }
        // Clears only when switching from one symbol id to another. The first selection, or
        // picking the same id again, keeps what the user typed.
        if (currentCoinPair != null && !currentCoinPair.getSymbolId().equals(coinPairBean.getSymbolId())) {
            for (NewInputView v : new NewInputView[]{leverEt, openPriceEt, openQuantityEt, addMarginEt}) {
                v.getEditText().setText("");
            }
            viewFinder.textView(R.id.liquidationPrice).setText(getString(R.string.string_placeholder));
        }
        currentCoinPair = coinPairBean;
        // Prices use the futures display token when baseTokenFutures is present, otherwise the
        // quote token name. The same unit labels the result.
        String priceUnit = coinPairBean.baseTokenFutures != null ? coinPairBean.baseTokenFutures.getDisplayTokenId() : coinPairBean.getQuoteTokenName();
        viewFinder.textView(R.id.openPriceUnit).setText(priceUnit);
        viewFinder.textView(R.id.liquidationPriceUnit).setText(priceUnit);
        viewFinder.textView(R.id.openQuantityUnit).setText(getString(R.string.string_futures_unit));
        // Added margin is always labelled with the quote token name, even when prices use the
        // futures display token.
        viewFinder.textView(R.id.addMarginUnit).setText(coinPairBean.getQuoteTokenName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.long_tab || id == R.id.short_tab) {
            switchSide(id == R.id.long_tab);
        } else if (id == R.id.btn_calculator) {
            calculate();
        }
    }

    /**
     * Reads the inputs before the contract check. With no contract set, the tap is dropped without
     * a toast.
     */
    private void calculate() {
        String lever = leverEt.getInputString();
        String openPrice = openPriceEt.getInputString();
        String quantity = openQuantityEt.getInputString();
        if (currentCoinPair == null) {
            return;
        }
        // Checks run in the order lever, price, quantity, so only the first missing field is
        // reported.
        if (TextUtils.isEmpty(lever)) {
            ToastUtils.showShort(getString(R.string.string_input_lever));
            return;
        }
        if (TextUtils.isEmpty(openPrice)) {
            ToastUtils.showShort(getString(R.string.string_input_open_price));
            return;
        }
        if (TextUtils.isEmpty(quantity)) {
            ToastUtils.showShort(getString(R.string.string_input_open_quantity));
            return;
        }
        // Added margin is passed exactly as read, even when empty, since no check is made on it
        // here.
        getPresenter().calculateLiquidation(isLong, currentCoinPair, lever, openPrice, quantity, addMarginEt.getInputString());
    }

    @Override
    public void showResult(CalculateLiquidationResponse response) {
        // The result text replaces the placeholder that was set on a symbol change.
        viewFinder.textView(R.id.liquidationPrice).setText(response.getLiquidationPrice());
    }

    /**
     * Stores the side and swaps the background and tab colours: the chosen tab turns white and the
     * other grey.
     */
    private void switchSide(boolean isLong) {
        this.isLong = isLong;
        viewFinder.find(R.id.long_short_cl).setBackgroundResource(isLong ? R.mipmap.calculator_bg_1 : R.mipmap.calculator_bg_2);
        viewFinder.textView(R.id.long_tab).setTextColor(getResources().getColor(isLong ? R.color.white : R.color.new_919899_1));
        viewFinder.textView(R.id.short_tab).setTextColor(getResources().getColor(isLong ? R.color.new_919899_1 : R.color.white));
    }

    @Override
    protected CalculatorOfLiquidationPresenter.CalculatorOfLiquidationUI getUI() {
        return this;
    }
}
