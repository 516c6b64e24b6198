/*
 * Each method fetches one broker configuration endpoint with a GET that has no query fields and
 * passes the reply to the listener. Nothing is kept here: AppConfigManager stores what it needs.
 * The URLs come from Urls, so they are only set once UrlsConfig.init and Urls.initBrokerUrls have
 * run.
 */
package io.bhex.sdk.config;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.config.bean.ConfigBean;
import io.bhex.sdk.config.bean.IndexConfigBean;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.config.bean.SymbolsBean;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

/** The broker's start-up configuration calls. */
public class ConfigApi {

    public static void getConfig(SimpleResponseListener<ConfigBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_BASIC_CONFIG_URL, null, listener);
    }

    public static void getSymbols(SimpleResponseListener<SymbolsBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_SYMBOLS_LIST_URL, null, listener);
    }

    public static void getIndexConfig(SimpleResponseListener<IndexConfigBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_INDEX_CONFIG_URL, null, listener);
    }

    public static void getShareConfig(SimpleResponseListener<ShareConfigBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_SHARE_CONFIG_URL, null, listener);
    }

    /**
     * AppConfigManager stores these entries keyed by tokenId.
     */
    public static void getMarginTokenConfig(SimpleResponseListener<MarginTokenConfigResponse> listener) {
        HttpUtils.getInstance().doGet(Urls.API_QUERY_MARGIN_TOKEN_CONFIG, null, listener);
    }

    /**
     * In the reply, true means the market is switched off.
     */
    public static void getBasicFunctions(SimpleResponseListener<BasicFunctionsConfig> listener) {
        HttpUtils.getInstance().doGet(Urls.API_BASIC_FUNCTIONS_CONFIG_URL, null, listener);
    }
}
