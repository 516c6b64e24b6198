package io.bhex.sdk.trade.bean;

/**
 * An order to place: buy or sell, limit (with price) or market (price "").
 */
public class CreateOrderRequest {
    public String exchangeId;
    public String symbol;
    public String price;
    public String amount;
    public boolean isBuyMode;
    public boolean isLimitedPrice;
}
