/*
 * Sends the liquidation calculator's inputs to FuturesApi, together with the chosen contract's
 * exchange and symbol ids. The fragment's showResult gets only a reply that CodeUtils.isSuccess
 * accepts.
 */
package io.bhex.app.trade.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.bean.CalculateLiquidationResponse;

/**
 * Sends the liquidation calculator's inputs to the server and shows the price it returns.
 */
public class CalculatorOfLiquidationPresenter extends BaseFragmentPresenter<CalculatorOfLiquidationPresenter.CalculatorOfLiquidationUI> {
    public interface CalculatorOfLiquidationUI extends AppUI {
        void showResult(CalculateLiquidationResponse response);
    }

    /**
     * The amounts stay as the strings that were typed and are not parsed or checked here, so empty
     * inputs go to the server as they are.
     */
    public void calculateLiquidation(boolean isLong, CoinPairBean coinPair, String lever, String openPrice, String quantity,
                                     String addMargin) {
        // coinPair must be non-null, since its ids are read before the request goes out.
        FuturesApi.calculateLiquidation(coinPair.getExchangeId(), coinPair.getSymbolId(), isLong, lever, openPrice, quantity,
                addMargin, new SimpleResponseListener<CalculateLiquidationResponse>() {
                    @Override
                    public void onSuccess(CalculateLiquidationResponse response) {
                        super.onSuccess(response);
                        if (CodeUtils.isSuccess(response, true)) {
                            getUI().showResult(response);
                        }
                    }
                });
    }
}
