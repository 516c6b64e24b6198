/*
 * Carries the inputs for creating one futures order as public string fields that are written and
 * read directly, with no accessors or checks; unset fields stay null.
 */
package io.bhex.sdk.trade.futures.bean;

public class OrderCreateParams {
    public String exchangeId;
    public String symbolId;
    public String clientOrderId;
    public String price;
    public String quantity;
    public String type;
    public String side;
    public String timeInForce;
    public String triggerPrice;
    public String priceType;
    public String leverage;

    /**
     * 持仓类型
     */
    public String position_type;

    /**
     * 止盈价
     */
    public String stopProfitPrice;
    /**
     * 止损价
     */
    public String stopLossPrice;
}
