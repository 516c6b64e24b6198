/*
 * Home page requests: each method sends a GET with no parameters and hands the reply to the given
 * listener. The methods share no state and can be called in any order.
 */
package io.bhex.sdk.utils;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.config.bean.IndexModuleItem;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.ArrayResponse;
import io.bhex.sdk.utils.bean.BannerResponse;

/** The home page's content: banners, announcements, shortcut modules and recommended symbols. */
public class UtilsApi {

    public static void requestBanners(SimpleResponseListener<BannerResponse> listener) {
        HttpUtils.getInstance().doGet(Urls.API_BANNER_LIST_URL, null, listener);
    }

    public static void requestAnnouncements(SimpleResponseListener<AnnouncementsResponse> listener) {
        HttpUtils.getInstance().doGet(Urls.API_ANNOUNCEMENTS_LIST_URL, null, listener);
    }

    /**
     * The generic ArrayResponse reads the list from "array" and fills it with IndexModuleItem
     * entries.
     */
    public static void requestIndexModules(SimpleResponseListener<ArrayResponse<IndexModuleItem>> listener) {
        HttpUtils.getInstance().doGet(Urls.API_INDEX_MODULES_URL, null, listener);
    }

    /**
     * This reuses CoinPairBean through ArrayResponse, so recommended symbols arrive in the same
     * shape as other symbol data.
     */
    public static void requestRecommendSymbols(SimpleResponseListener<ArrayResponse<CoinPairBean>> listener) {
        HttpUtils.getInstance().doGet(Urls.API_RECOMMEND_SYMBOLS_URL, null, listener);
    }
}
