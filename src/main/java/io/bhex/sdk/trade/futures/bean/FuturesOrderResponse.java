/*
 * A single bean serves as a futures order row in every list and as the reply of the order, cancel
 * and position-lever calls. Each call fills only some fields, so any getter may return null. Every
 * value, including time and status, is text exactly as received.
 */
package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A futures order (open, planning, TP/SL or history row) and the reply of the order calls.
 * Quantities are in contracts.
 */
public class FuturesOrderResponse extends BaseResponse {
    private String exchangeId;
    private String symbolId;
    private String symbolName;
    private String orderId;
    private String time;
    private String price;
    private String avgPrice;
    /**
     * origQty minus executedQty gives the contracts still unfilled; for example, 10 and 4 leave 6.
     */
    private String origQty;
    private String executedQty;
    private String side;
    private String type;
    private String priceType;
    private String status;
    /**
     * positionLever reads its answer from this field, where "" means no leverage is held.
     */
    private String leverage;
    private String margin;
    private String quoteTokenName;
    private String positionType;
    private String futuresMultiplier;
    /**
     * The trigger fields apply to planned (STOP) orders; for plain limit orders they may be empty.
     */
    private String triggerPrice;
    private String planOrderType;

    public String getExchangeId() { return exchangeId; }
    public String getSymbolId() { return symbolId; }
    public String getSymbolName() { return symbolName; }
    public String getOrderId() { return orderId; }
    public String getTime() { return time; }
    public String getPrice() { return price; }
    public String getAvgPrice() { return avgPrice; }
    public String getOrigQty() { return origQty; }
    public String getExecutedQty() { return executedQty; }
    public String getSide() { return side; }
    public String getType() { return type; }
    public String getPriceType() { return priceType; }
    public String getStatus() { return status; }
    public String getLeverage() { return leverage; }
    public String getMargin() { return margin; }
    public String getQuoteTokenName() { return quoteTokenName; }
    public String getPositionType() { return positionType; }
    public String getFuturesMultiplier() { return futuresMultiplier; }
    public String getTriggerPrice() { return triggerPrice; }
    public String getPlanOrderType() { return planOrderType; }
}
