/*
 * Thin wrappers around the HttpUtils singleton: each method sends one request to a fixed Urls
 * endpoint with the arguments as form values and hands the parsed response type to the caller's
 * listener. No state is kept, so calls may come in any order. The usual screen flow is list, then
 * detail, then buy, using the pack id from the list for the later two calls. All requests are GETs
 * except the purchase. Both history calls page the same way, through a flow id cursor and a limit.
 */
package io.bhex.sdk.point;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.point.bean.AppPointCardListResponse;
import io.bhex.sdk.point.bean.BuyPointResponse;
import io.bhex.sdk.point.bean.PointBalanceFlowResponse;
import io.bhex.sdk.point.bean.PointBuyFlowResponse;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;
import io.bhex.sdk.point.bean.PointCardPackageDetail;
import io.bhex.sdk.point.bean.PointRuleResponse;

import static io.bhex.baselib.network.HttpUtils.params;

/**
 * Point card requests: packs on sale, pack detail, balances, purchase and the two histories.
 */
public class PointCardApi {

    /** Key of the rule text among the server's language values. */
    public static final String RULE_KEY = "point_card_rule";

    public static void requestPointCardPackList(SimpleResponseListener<AppPointCardListResponse> listener) {
        // No parameters: the server returns every pack on sale, and the caller's listener receives
        // the result.
        HttpUtils.getInstance().doGet(Urls.API_POINTCARD_PACKAGE_LIST, null, listener);
    }

    public static void requestPointCardDetail(String pointPackId, SimpleResponseListener<PointCardPackageDetail> listener) {
        // pointPackId is the getPointPackId() value of a pack from the list response; the same id
        // is later sent to requestBuyPointCard.
        HttpUtils.getInstance().doGet(Urls.API_POINTCARD_PACKAGE_ITEM_DETAIL, params("pointPackId", pointPackId), listener);
    }

    public static void requestPointCardBalanceList(SimpleResponseListener<PointCardBalanceListResponse> listener) {
        HttpUtils.getInstance().doGet(Urls.API_POINTCARD_BALANCE_LIST, null, listener);
    }

    /**
     * Buys count packs (pointQty) of the pack, paid in tokenId from the account.
     */
    public static void requestBuyPointCard(String accountId, String clientOrderId, String pointPackId, String tokenId,
                                           String pointQty, String tradePwd, SimpleResponseListener<BuyPointResponse> listener) {
        // The only call that changes server state, so it is sent with doPost. Every value goes out
        // exactly as passed, and nothing is checked here. clientOrderId is chosen by the caller
        // and sent with the order.
        HttpUtils.getInstance().doPost(Urls.API_POINTCARD_BUY, params("accountId", accountId, "clientOrderId", clientOrderId,
                "pointPackId", pointPackId, "tokenId", tokenId, "pointQty", pointQty, "tradePwd", tradePwd), listener);
    }

    /** Up to limit balance changes older than fromFlowId ("" for the newest). */
    public static void requestPointCardBalanceFlow(String accountId, String fromFlowId, String endFlowId, String limit,
                                                   SimpleResponseListener<PointBalanceFlowResponse> listener) {
        // For the next page, pass the flowId of the last row already shown as fromFlowId. The
        // server lists rows newest first, so that row is the oldest one loaded so far.
        HttpUtils.getInstance().doGet(Urls.API_POINTCARD_BALANCE_FLOW, params("accountId", accountId,
                "fromFlowId", fromFlowId, "endFlowId", endFlowId, "limit", limit), listener);
    }

    /** Up to limit purchases older than fromFlowId ("" for the newest). */
    public static void requestBuyPointCardFlow(String accountId, String fromFlowId, String endFlowId, String limit,
                                               SimpleResponseListener<PointBuyFlowResponse> listener) {
        // Pages the same way as the balance history, but the rows are purchases
        // (PointBuyFlowResponse).
        HttpUtils.getInstance().doGet(Urls.API_POINTCARD_BUY_FLOW, params("accountId", accountId,
                "fromFlowId", fromFlowId, "endFlowId", endFlowId, "limit", limit), listener);
    }

    public static void requestPointRule(SimpleResponseListener<PointRuleResponse> listener) {
        // Always asks for the single key RULE_KEY; the rule text comes back in
        // PointRuleResponse.getValue().
        HttpUtils.getInstance().doGet(Urls.API_POINT_RULE, params("key", RULE_KEY), listener);
    }
}
