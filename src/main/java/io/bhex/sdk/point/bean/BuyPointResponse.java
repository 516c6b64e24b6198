/*
 * The parsed body of a requestBuyPointCard call, used to show the result of the purchase.
 */
package io.bhex.sdk.point.bean;

import java.io.Serializable;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Result of a point card purchase: the order, the points credited and the amount paid.
 */
public class BuyPointResponse extends BaseResponse implements Serializable {
    private String orderId;
    private String name;
    /**
     * The number of packs bought. pointQuantity is the number of points credited.
     */
    private String count;
    private String pointQuantity;
    private String tokenId;
    /**
     * The amount charged, in tokenId units, kept as text.
     */
    private String amount;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getPointQuantity() {
        return pointQuantity;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getAmount() {
        return amount;
    }
}
