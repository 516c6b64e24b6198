/*
 * Sends the profit calculator's opening and closing inputs to FuturesApi, together with the chosen
 * contract's exchange and symbol ids. The fragment's showResult gets only a reply that
 * CodeUtils.isSuccess accepts.
 */
package io.bhex.app.trade.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.bean.CalculateProfitResponse;

/**
 * Sends the profit calculator's inputs to the server and shows its result.
 */
public class CalculatorOfProfitPresenter extends BaseFragmentPresenter<CalculatorOfProfitPresenter.CalculatorOfProfitUI> {
    public interface CalculatorOfProfitUI extends AppUI {
        void showResult(CalculateProfitResponse profitResponse);
    }

    /**
     * Prices and quantities are passed on as unchecked strings, so an empty field reaches the
     * server unchanged.
     */
    public void calculateProfit(boolean isLong, CoinPairBean coinPair, String lever, String openPrice, String openQuantity,
                                String closePrice, String closeQuantity) {
        // coinPair must be non-null, since its ids are read before the request goes out.
        FuturesApi.calculateProfit(coinPair.getExchangeId(), coinPair.getSymbolId(), isLong, lever, openPrice, openQuantity,
                closePrice, closeQuantity, new SimpleResponseListener<CalculateProfitResponse>() {
                    @Override
                    public void onSuccess(CalculateProfitResponse response) {
                        super.onSuccess(response);
                        if (CodeUtils.isSuccess(response, true)) {
                            getUI().showResult(response);
                        }
                    }
                });
    }
}
