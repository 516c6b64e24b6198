package io.bhex.sdk.trade;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.OptionSymbolStatusBean;
import io.bhex.sdk.trade.bean.CreateOrderRequest;
import io.bhex.sdk.trade.bean.OrderBean;

/**
 * Option order and settlement requests.
 */
public class OptionApi {

    /** Places an option order; a market order sends an empty price. */
    public static void RequestOptionCreateOrder(CreateOrderRequest request, SimpleResponseListener<OrderBean> listener) {
        HttpUtils.getInstance().doPost(Urls.API_OPTION_ORDER_CREATE, HttpUtils.params("exchangeId", request.exchangeId,
                "symbolId", request.symbol, "clientOrderId", String.valueOf(System.currentTimeMillis()),
                "side", request.isBuyMode ? "BUY" : "SELL", "type", request.isLimitedPrice ? "LIMIT" : "MARKET",
                "price", request.price, "quantity", request.amount), listener);
    }

    /** Settlement state of the given option symbol ids (comma list). */
    public static void RequestOptionStatus(String symbolId, SimpleResponseListener<OptionSymbolStatusBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_OPTION_STATUS, HttpUtils.params("symbol_ids", symbolId), listener);
    }
}
