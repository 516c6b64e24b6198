package io.bhex.app.trade.bean;

import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * The contract chosen for the contract calculator.
 */
public class CalculatorEvent {
    public CoinPairBean coinPairBean;

    public CalculatorEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
    }
}
