package io.bhex.sdk.trade;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.bean.AssetDataResponse;

/**
 * Balance requests of the logged-in account.
 */
public class AssetApi {

    /** The account's balance entry for one token. */
    public static void RequestTokenIdAsset(String tokenId, SimpleResponseListener<AssetDataResponse> listener) {
        HttpUtils.getInstance().doGet(Urls.API_ASSET_GET_LIST, HttpUtils.params("tokenId", tokenId), listener);
    }
}
