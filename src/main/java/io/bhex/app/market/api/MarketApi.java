/*
 * Toggles a trading pair's favourite state on the server. The add or cancel endpoint is chosen
 * from the locally kept favourite state, and the outcome is reported through a two-method
 * callback. Nothing here changes the local favourite set.
 */
package io.bhex.app.market.api;

import android.app.Activity;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;

public class MarketApi {

    /**
     * success receives the server response; failed covers both a failing response code and a
     * network error.
     */
    public interface CallBack {
        void success(Object data);

        void failed();
    }

    /** Cancels the pair's favourite on the server if it is one, else adds it. */
    public static void favoriteCoin(Activity activity, CoinPairBean coinPairBean, CallBack callBack) {
        // The choice depends on the local favourite state being current: a pair already marked as
        // a favourite goes to the cancel endpoint.
        String url = AppConfigManager.GetInstance().isFavorite(coinPairBean) ? Urls.API_FAVORITE_CANCEL_URL : Urls.API_FAVORITE_CREATE_URL;
        HttpUtils.getInstance().doPost(url, HttpUtils.params("exchange_id", coinPairBean.getExchangeId(), "symbol_id", coinPairBean.getSymbolId()),
                new SimpleResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A response with a failing code is reported the same way as a network
                        // error.
                        if (CodeUtils.isSuccess(response, true)) callBack.success(response);
                        else callBack.failed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        callBack.failed();
                    }
                });
    }
}
