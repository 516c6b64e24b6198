package io.bhex.sdk.trade;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.OptionSymbolStatusBean;

public class OptionApi {
    /** Settlement state of the given option symbol ids (comma list). */
    public static void RequestOptionStatus(String symbolId, SimpleResponseListener<OptionSymbolStatusBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_OPTION_STATUS, HttpUtils.params("symbol_ids", symbolId), listener);
    }
}
