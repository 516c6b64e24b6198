/*
 * Wraps each futures endpoint in a static method that builds request parameters from its arguments
 * and passes them, with the caller's listener, to the shared HttpUtils instance. Each method
 * returns void, so results come back only through the listener, typed by its generic parameter.
 * Queries use doGet. Order, position, setting and transfer changes use doPost, and so do the two
 * calculators. No method keeps state or checks its arguments, so values go out exactly as given.
 * Any required order of calls, such as reading positions before changing their margin, is left to
 * the caller.
 */
package io.bhex.sdk.trade.futures;

import java.util.List;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.bean.CalculateLiquidationResponse;
import io.bhex.sdk.trade.bean.CalculateProfitResponse;
import io.bhex.sdk.trade.bean.FuturesCreateOrderConfig;
import io.bhex.sdk.trade.bean.FuturesFundingRatesResponse;
import io.bhex.sdk.trade.bean.IndicesBean;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;
import io.bhex.sdk.trade.futures.bean.OrderCreateParams;
import io.bhex.sdk.trade.futures.bean.PositionTypeBean;
import io.bhex.sdk.trade.futures.bean.TradableBean;
import io.bhex.sdk.trade.futures.bean.TransferAvailableBean;

/**
 * Futures (perpetual contract) calls: orders, positions, margin, leverage, funding and assets.
 */
public class FuturesApi {

    /**
     * This looks up the HttpUtils instance on every call instead of caching it in a field. Each
     * request therefore uses whatever getInstance() returns at that moment.
     */
    private static HttpUtils http() {
        return HttpUtils.getInstance();
    }

    public static void orderCreate(OrderCreateParams p, SimpleResponseListener<FuturesOrderResponse> listener) {
        // Sends every field of p under its snake_case name, including the trigger and stop prices,
        // whatever the order type is. No client order id is generated here, unlike OptionApi, so
        // the caller must supply a fresh one.
        http().doPost(Urls.API_FUTURES_ORDER_CREATE, HttpUtils.params("exchange_id", p.exchangeId, "symbol_id", p.symbolId,
                "client_order_id", p.clientOrderId, "side", p.side, "type", p.type, "price", p.price, "price_type", p.priceType,
                "trigger_price", p.triggerPrice, "quantity", p.quantity, "leverage", p.leverage, "time_in_force", p.timeInForce,
                "position_type", p.position_type, "stop_profit_price", p.stopProfitPrice, "stop_loss_price", p.stopLossPrice), listener);
    }

    /** Closes the whole long ("1") or short position of a symbol at market. */
    public static void closeFuturesPromptly(String exchangeId, String symbolId, String isLong, SimpleResponseListener<FuturesOrderResponse> listener) {
        // isLong is sent exactly as passed. calculateProfit and calculateLiquidation differ: they
        // turn a boolean into "1" or "0".
        http().doPost(Urls.API_FUTURES_CLOSE_PROMPTLY, HttpUtils.params("exchange_id", exchangeId, "symbol_id", symbolId, "is_long", isLong), listener);
    }

    /** Open orders of a type (LIMIT or STOP), newest first. */
    public static void openOrders(String type, SimpleResponseListener<List<FuturesOrderResponse>> listener) {
        // type is passed through unchecked, so a value other than LIMIT or STOP reaches the server
        // as is.
        http().doGet(Urls.API_FUTURES_OPEN_ORDERS, HttpUtils.params("type", type), listener);
    }

    public static void stopProfitLossOpenOrders(SimpleResponseListener<List<FuturesOrderResponse>> listener) {
        // Sends no parameters at all, so neither a symbol nor a type narrows the list.
        http().doGet(Urls.API_FUTURES_STOP_PROFIT_LOSS_OPEN_ORDERS, null, listener);
    }

    /** Up to limit finished orders of a type (LIMIT or STOP) older than fromOrderId ("" for the newest), newest first. */
    public static void historyOrders(String type, String fromOrderId, int limit, SimpleResponseListener<List<FuturesOrderResponse>> listener) {
        // For paging, start with "" and, say, a limit of 20. Then pass the orderId of the last row
        // received as fromOrderId to get the next 20. The limit goes out as text ("20").
        http().doGet(Urls.API_FUTURES_HISTORY_ENTRUST_ORDERS, HttpUtils.params("type", type, "from_order_id", fromOrderId, "limit", String.valueOf(limit)), listener);
    }

    public static void stopProfitLossHistoryOrders(String fromOrderId, int limit, SimpleResponseListener<List<FuturesOrderResponse>> listener) {
        // Pages in the same way as historyOrders, but takes no type argument.
        http().doGet(Urls.API_FUTURES_STOP_PROFIT_LOSS_HISTORY_ORDERS, HttpUtils.params("from_order_id", fromOrderId, "limit", String.valueOf(limit)), listener);
    }

    public static void cancelOrder(String clientOrderId, String orderId, String type, SimpleResponseListener<FuturesOrderResponse> listener) {
        // Both ids are sent together; type tells the server which kind of order is being
        // cancelled.
        http().doPost(Urls.API_FUTURES_ORDER_CANCEL, HttpUtils.params("client_order_id", clientOrderId, "order_id", orderId, "type", type), listener);
    }

    public static void cancelStopProfitLoss(String clientOrderId, FuturesOrderResponse order, SimpleResponseListener<FuturesOrderResponse> listener) {
        // order must not be null, because both its order id and its symbol id are read from it.
        // The client order id comes separately from the caller.
        http().doPost(Urls.API_FUTURES_STOP_PROFIT_LOSS_CANCEL, HttpUtils.params("client_order_id", clientOrderId, "order_id", order.getOrderId(),
                "symbol_id", order.getSymbolId()), listener);
    }

    /** Positions of the account, all symbols. */
    public static void positions(SimpleResponseListener<List<FuturesPositionOrder>> listener) {
        // Sends no parameters, so the reply covers every symbol with a position.
        http().doGet(Urls.API_FUTURES_CURRENT_HOLD_ORDERS, null, listener);
    }

    public static void tradable(String symbolId, SimpleResponseListener<TradableBean> listener) {
        // Sends only the symbol id; the reply is parsed as a TradableBean.
        http().doGet(Urls.API_FUTURES_ASSET_TRADABLE, HttpUtils.params("symbol_id", symbolId), listener);
    }

    public static void orderSetting(String exchangeId, String symbolId, SimpleResponseListener<FuturesCreateOrderConfig> listener) {
        // The reply includes a RiskLimit for each side. setRiskLimit is the call that changes one
        // of them.
        http().doGet(Urls.API_FUTURES_GET_CREATE_ORDER_CONFIG, HttpUtils.params("exchange_id", exchangeId, "symbol_id", symbolId), listener);
    }

    /** The leverage held by the symbol's position or open orders; "" when none. */
    public static void positionLever(String exchangeId, String symbolId, SimpleResponseListener<FuturesOrderResponse> listener) {
        // The reply is parsed as a FuturesOrderResponse, so the leverage is read with
        // getLeverage().
        http().doGet(Urls.API_FUTURES_ORDER_GET_POSITION_LEVER, HttpUtils.params("exchange_id", exchangeId, "symbol_id", symbolId), listener);
    }

    public static void setPositionType(String exchangeId, String symbolId, String positionType, SimpleResponseListener<PositionTypeBean> listener) {
        // positionType takes the same codes that positionType() reports.
        http().doPost(Urls.API_FUTURES_ORDER_CREATE_POSITION_TYPE, HttpUtils.params("exchange_id", exchangeId, "symbol_id", symbolId,
                "position_type", positionType), listener);
    }

    /** The user's margin mode: position_type "1" isolated, "2" cross. */
    public static void positionType(String exchangeId, String symbolId, SimpleResponseListener<PositionTypeBean> listener) {
        http().doGet(Urls.API_FUTURES_ORDER_GET_POSITION_TYPE, HttpUtils.params("exchange_id", exchangeId, "symbol_id", symbolId), listener);
    }

    public static void fundingRates(SimpleResponseListener<FuturesFundingRatesResponse> listener) {
        // Takes no arguments. The reply lists a FuturesFundingRate for each token.
        http().doGet(Urls.API_FUTURES_FUNDING_RATES, null, listener);
    }

    public static void indices(String tokenId, SimpleResponseListener<IndicesBean> listener) {
        // The token id goes out under the parameter name "symbol".
        http().doGet(Urls.API_INDICES, HttpUtils.params("symbol", tokenId), listener);
    }

    public static void openFutures(SimpleResponseListener<BaseResponse> listener) {
        // A POST with no parameters; the reply is only a BaseResponse, with no payload beyond it.
        http().doPost(Urls.API_FUTURES_OPEN, null, listener);
    }

    /** Adds (type 0) or removes (type 1) margin of an isolated position. */
    public static void modifyMargin(FuturesPositionOrder position, String type, String amount, SimpleResponseListener<BaseResponse> listener) {
        // position must not be null. Its symbol id and isLong choose the single position side that
        // is changed, and amount is sent as text.
        http().doPost(Urls.API_FUTURES_MODIFY_MARGIN, HttpUtils.params("symbol_id", position.getSymbolId(), "is_long", position.getIsLong(),
                "type", type, "amount", amount), listener);
    }

    public static void setStopProfitLoss(FuturesPositionOrder position, String stopProfitPrice, String stopLossPrice, SimpleResponseListener<BaseResponse> listener) {
        // Both prices are sent in one request, using the symbol and side of the given position.
        http().doPost(Urls.API_FUTURES_STOP_PROFIT_LOSS_SET, HttpUtils.params("symbol_id", position.getSymbolId(), "is_long", position.getIsLong(),
                "stop_profit_price", stopProfitPrice, "stop_loss_price", stopLossPrice), listener);
    }

    public static void setRiskLimit(String symbolId, String side, String riskLimitId, SimpleResponseListener<BaseResponse> listener) {
        // side uses the same values as FuturesCreateOrderConfig.RiskLimit.getSide(). riskLimitId
        // picks one tier, for example an id from FuturensBaseToken.getRiskLimits().
        http().doPost(Urls.API_FUTURES_SET_RISK_LIMIT, HttpUtils.params("symbol_id", symbolId, "side", side, "risk_limit_id", riskLimitId), listener);
    }

    public static void transferAvailable(String tokenId, SimpleResponseListener<TransferAvailableBean> listener) {
        // The spot and contract amounts in the reply are what a transfer can move. transfer does
        // not check amount against them itself.
        http().doGet(Urls.API_FUTURES_ASSET_AVAILABLE, HttpUtils.params("token_id", tokenId), listener);
    }

    /** Moves a token between the spot account (from 1) and the contract account (from 2). */
    public static void transfer(String tokenId, String amount, boolean toContract, SimpleResponseListener<BaseResponse> listener) {
        // The one flag sets both ends, so the two accounts always differ. With true, "spot" goes
        // as from and "contract" as to; with false, the reverse.
        http().doPost(Urls.API_ASSET_TRANSFER, HttpUtils.params("token_id", tokenId, "amount", amount,
                "from", toContract ? "spot" : "contract", "to", toContract ? "contract" : "spot"), listener);
    }

    /** Margin, profit and profit rate of a position opened and (optionally) closed at the given prices. */
    public static void calculateProfit(String exchangeId, String symbolId, boolean isLong, String leverage, String openPrice,
                                       String openQuantity, String closePrice, String closeQuantity,
                                       SimpleResponseListener<CalculateProfitResponse> listener) {
        // The boolean becomes "1" or "0". For example, a long at leverage "10" sends is_long "1"
        // and leverage "10", and the close fields are passed through as given.
        http().doPost(Urls.API_FUTURES_CALCULATOR_PROFIT, HttpUtils.params("exchange_id", exchangeId, "symbol_id", symbolId,
                "is_long", isLong ? "1" : "0", "leverage", leverage, "open_price", openPrice, "open_quantity", openQuantity,
                "close_price", closePrice, "close_quantity", closeQuantity), listener);
    }

    /** Liquidation price of an isolated position, with optional added margin. */
    public static void calculateLiquidation(String exchangeId, String symbolId, boolean isLong, String leverage, String openPrice,
                                            String openQuantity, String addMargin, SimpleResponseListener<CalculateLiquidationResponse> listener) {
        // Uses the same "1"/"0" mapping for isLong as calculateProfit, with addMargin sent as
        // text.
        http().doPost(Urls.API_FUTURES_CALCULATOR_LIQUIDATION, HttpUtils.params("exchange_id", exchangeId, "symbol_id", symbolId,
                "is_long", isLong ? "1" : "0", "leverage", leverage, "open_price", openPrice, "open_quantity", openQuantity,
                "add_margin", addMargin), listener);
    }
}
