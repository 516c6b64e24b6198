/*
 * The full symbol list; AppConfigManager keys it by symbolId and keeps the server's order.
 */
package io.bhex.sdk.config.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.quote.bean.CoinPairBean;

/** All symbols, from ms_api/basic/symbols. */
public class SymbolsBean extends BaseResponse {
    private List<CoinPairBean> symbols;

    public List<CoinPairBean> getSymbols() {
        return symbols;
    }
}
