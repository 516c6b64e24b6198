package io.bhex.app.trade.bean;

import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * Posted by the contract picker in calculator mode with the contract chosen.
 */
public class CalculatorEvent {
    public CoinPairBean coinPairBean;

    public CalculatorEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
    }
}
