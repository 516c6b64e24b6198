/*
 * Runs a profit calculator for one futures contract: the user picks long or short, enters
 * leverage, open price and quantity, and optionally a close price and quantity. The input is
 * checked locally and then handed to the presenter, which replies through showResult with margin,
 * profit, profit rate and a fee breakdown. The selected contract comes from the fragment
 * arguments, or else from the first entry of the app's contract symbol map, and can later be
 * replaced by the host through setSelectContract. Switching to a different contract clears the
 * inputs and the shown results.
 */
package io.bhex.app.trade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.trade.presenter.CalculatorOfProfitPresenter;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.CalculatorFeeDialog;
import io.bhex.app.view.NewInputView;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FuturensBaseToken;
import io.bhex.sdk.trade.bean.CalculateProfitResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalculatorOfProfitFragment extends BaseFragment<CalculatorOfProfitPresenter,CalculatorOfProfitPresenter.CalculatorOfProfitUI>
        implements CalculatorOfProfitPresenter.CalculatorOfProfitUI,View.OnClickListener{

    /**
     * The five inputs are read as raw strings in calculateProfit and are all emptied together by
     * clearViewData.
     */
    private NewInputView leverEt, openPriceEt, openQuantityEt, closePriceEt, closeQuantityEt;
    private String displayTokenId, quantityUnit;
    /**
     * Parallel lists rebuilt by initContractSymbols: the name at index i belongs to the pair at
     * index i.
     */
    private List<CoinPairBean> selectSymbolList = new ArrayList<>();
    private List<String> selectSymbolNameList = new ArrayList<>();
    private View tab, buyTabRela, sellTabRela, buySellTabBg;
    private TextView buyTabTx, sellTabTx,contractName;

    /**
     * Contract passed in the arguments; when present it wins over the first pair of the symbol
     * list as the default.
     */
    private CoinPairBean symbol;
    /**
     * Direction sent to the presenter; it changes only through switchBuySellTab and starts as long
     * from initViews.
     */
    private boolean isLong;
    /**
     * Last non-null result; the fee dialog opens only once this is set.
     */
    CalculateProfitResponse mCalculateProfitResponse;
    /**
     * Contract used for the calculation and the unit labels; stays null until setSelectContract
     * gets a non-null pair, and calculateProfit does nothing while it is null.
     */
    private CoinPairBean currentCoinPair;

    @Override
    protected CalculatorOfProfitPresenter createPresenter() {
        return new CalculatorOfProfitPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator_profit_layout,null,false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // The arguments may be absent, in which case symbol stays null and the default falls back
        // to the symbol list.
        if (bundle != null) {
            symbol  = (CoinPairBean) bundle.getSerializable("symbol");
        }

        tab = viewFinder.find(R.id.tab);
        buyTabRela = viewFinder.find(R.id.tab_bid_rela);
        sellTabRela = viewFinder.find(R.id.tab_ask_rela);
        buySellTabBg = viewFinder.find(R.id.tab_bg);
        buyTabTx = viewFinder.find(R.id.tab_bid);
        sellTabTx = viewFinder.find(R.id.tab_ask);
        // Long is selected before any input, so isLong is true until the user taps the short tab.
        switchBuySellTab(true);


        leverEt = viewFinder.find(R.id.lever);
        leverEt.setInputMode(0);
        openPriceEt = viewFinder.find(R.id.openPrice);
        openPriceEt.setInputMode(0);
        openQuantityEt = viewFinder.find(R.id.open_quantity);
        openQuantityEt.setInputMode(0);
        closePriceEt = viewFinder.find(R.id.closePrice);
        closePriceEt.setInputMode(0);
        closeQuantityEt = viewFinder.find(R.id.closeQuantity);
        closeQuantityEt.setInputMode(0);
        quantityUnit = getString(R.string.string_futures_unit);

        // The list must be filled before setDefaultSelectSymbol, whose fallback reads its first
        // element.
        initContractSymbols();
        setDefaultSelectSymbol();

    }

    private void initContractSymbols() {
        selectSymbolList.clear();
        selectSymbolNameList.clear();
        HashMap<String, CoinPairBean> coinPairBeanHashMap = AppConfigManager.GetInstance().getContractSymbolMap();
        if (coinPairBeanHashMap != null) {
            // Order follows the HashMap's iteration order, so which pair lands at index 0, and so
            // becomes the fallback default, is not fixed.
            for (String symbolId : coinPairBeanHashMap.keySet()) {
                CoinPairBean coinPairBean = coinPairBeanHashMap.get(symbolId);
                selectSymbolList.add(coinPairBean);
                selectSymbolNameList.add(coinPairBean.getSymbolName());
            }
        }
    }

    private void setDefaultSelectSymbol() {
        if (null != symbol){
            setSelectContract(symbol);
        } else if (selectSymbolList != null && selectSymbolList.size() > 0) {
            setSelectContract(selectSymbolList.get(0));
        }
    }

    public void setSelectContract(CoinPairBean coinPairBean) {
        if (coinPairBean != null){
            // Inputs are cleared only when switching to a pair with a different symbolId; the
            // first selection, or picking the same symbol again, keeps what the user typed.
            if (currentCoinPair != null && !currentCoinPair.getSymbolId().equals(coinPairBean.getSymbolId())){
                clearViewData();
            }
            this.currentCoinPair = coinPairBean;
            String quoteTokenName = coinPairBean.getQuoteTokenName();
            // When the pair has no futures base token, displayTokenId keeps its previous value, or
            // null if none was ever set.
            if (coinPairBean.baseTokenFutures != null) {
                displayTokenId = coinPairBean.baseTokenFutures.getDisplayTokenId();
            }
            // Prices are labelled with the display token, quantities with the futures unit string,
            // and margin and profit with the quote token.
            viewFinder.textView(R.id.openPriceUnit).setText(displayTokenId);
            viewFinder.textView(R.id.openQuantityUnit).setText(quantityUnit);
            viewFinder.textView(R.id.closePriceUnit).setText(displayTokenId);
            viewFinder.textView(R.id.closeQuantityUnit).setText(quantityUnit);
            viewFinder.textView(R.id.openMarginUnit).setText(quoteTokenName);
            viewFinder.textView(R.id.profitUnit).setText(quoteTokenName);
            viewFinder.textView(R.id.profitRateUnit).setText("%");
        }
    }

    private void clearViewData(){
        leverEt.getEditText().setText("");
        openPriceEt.getEditText().setText("");
        openQuantityEt.getEditText().setText("");
        closePriceEt.getEditText().setText("");
        closeQuantityEt.getEditText().setText("");

        // Results return to the placeholder text so figures from the old contract are not shown
        // next to emptied inputs.
        viewFinder.textView(R.id.openMargin).setText(getString(R.string.string_placeholder));
        viewFinder.textView(R.id.profit).setText(getString(R.string.string_placeholder));
        viewFinder.textView(R.id.profitRate).setText(getString(R.string.string_placeholder));
    }


    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.long_tab).setOnClickListener(this);
        viewFinder.find(R.id.short_tab).setOnClickListener(this);
        viewFinder.find(R.id.btn_calculator).setOnClickListener(this);
        viewFinder.find(R.id.fee_check).setOnClickListener(this);
    }

    private void setShadow(int id) {
        ShadowDrawable.setShadow(viewFinder.find(id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_calculator:
                calculateProfit();
                break;
            case R.id.fee_check:
                // Before any result arrives there is nothing to break down, so the tap is ignored.
                if (mCalculateProfitResponse == null){
                    return;
                }
                CalculatorFeeDialog.newInstance(currentCoinPair,mCalculateProfitResponse).show(getFragmentManager(),"CalculatorFeeDialog");
                break;
            case R.id.long_tab:
                switchBuySellTab(true);
                break;
            case R.id.short_tab:
                switchBuySellTab(false);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast naming the missing or
     * bad field; only the contract check fails silently.
     */
    private void calculateProfit(){
        String lever = leverEt.getInputString();
        String openPrice = openPriceEt.getInputString();
        String openQuantity = openQuantityEt.getInputString();
        String closePrice = closePriceEt.getInputString();
        String closeQuantity = closeQuantityEt.getInputString();

        if (null == currentCoinPair){
            return;
        }
        if (TextUtils.isEmpty(lever)){
            ToastUtils.showShort(getString(R.string.string_input_lever));
            return;
        }
        if (TextUtils.isEmpty(openPrice)){
            ToastUtils.showShort(getString(R.string.string_input_open_price));
            return;
        }
        if (TextUtils.isEmpty(openQuantity)){
            ToastUtils.showShort(getString(R.string.string_input_open_quantity));
            return;
        }

        // Close price and close quantity must be given together or both left out. When given, the
        // close quantity may not exceed the open quantity: with open 10 and close 12, sub gives 2
        // > 0 and the input is rejected, while close 10 gives 0 and passes.
        if (!TextUtils.isEmpty(closePrice)){
            if (TextUtils.isEmpty(closeQuantity)){
                ToastUtils.showShort(getString(R.string.string_input_close_quantity));
                return;
            }
            if (NumberUtils.sub(closeQuantity,openQuantity) > 0){
                ToastUtils.showShort(getString(R.string.string_not_allow_close_quantity_over_open_quantity));
                return;
            }
        }

        if (!TextUtils.isEmpty(closeQuantity)){
            if (TextUtils.isEmpty(closePrice)){
                ToastUtils.showShort(getString(R.string.string_input_close_price));
                return;
            }
            if (NumberUtils.sub(closeQuantity,openQuantity) > 0){
                ToastUtils.showShort(getString(R.string.string_not_allow_close_quantity_over_open_quantity));
                return;
            }
        }
        // Empty close fields are forwarded as empty strings, leaving the presenter to calculate
        // from the opening side only.
        getPresenter().calculateProfit(isLong,currentCoinPair,lever,openPrice,openQuantity,closePrice,closeQuantity);

    }

    @Override
    public void showResult(CalculateProfitResponse profitResponse) {
        // A null response is ignored, so the previous results and the stored response stay as they
        // were.
        if (profitResponse != null){
            mCalculateProfitResponse = profitResponse;
            viewFinder.find(R.id.fee_check).setVisibility(View.VISIBLE);
            viewFinder.textView(R.id.openMargin).setText(profitResponse.getOrderMargin());
            viewFinder.textView(R.id.profit).setText(profitResponse.getProfit());
            String profitRate = profitResponse.getProfitRate();
            if (!TextUtils.isEmpty(profitRate)){
                // The rate is multiplied by 100 before it is rounded with a scale of 2, so a
                // returned 0.05 is shown as 5 with the percent label beside it; a value above zero
                // gets a leading plus and zero or negative ones are shown unchanged.
                String roundFormat = NumberUtils.roundFormat(NumberUtils.mul(profitRate, "100"), 2);
                if (NumberUtils.sub(roundFormat,"0") > 0){
                    roundFormat = "+"+roundFormat;
                }
                viewFinder.textView(R.id.profitRate).setText(roundFormat);
            }
        }
    }

    /**
     * Besides recording the direction, this swaps the background image of the long/short bar and
     * gives the chosen tab white text and the other tab grey.
     */
    protected void switchBuySellTab(boolean buy) {
        this.isLong = buy;
        if (buy) {
            viewFinder.find(R.id.long_short_cl).setBackgroundResource(R.mipmap.calculator_bg_1);
            viewFinder.textView(R.id.long_tab).setTextColor(getResources().getColor(R.color.white));
            viewFinder.textView(R.id.short_tab).setTextColor(getResources().getColor(R.color.new_919899_1));
        } else {
            viewFinder.find(R.id.long_short_cl).setBackgroundResource(R.mipmap.calculator_bg_2);
            viewFinder.textView(R.id.long_tab).setTextColor(getResources().getColor(R.color.new_919899_1));
            viewFinder.textView(R.id.short_tab).setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    protected CalculatorOfProfitPresenter.CalculatorOfProfitUI getUI() {
        return this;
    }

}
