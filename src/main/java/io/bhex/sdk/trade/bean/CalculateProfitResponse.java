package io.bhex.sdk.trade.bean;

import java.io.Serializable;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Result of a profit calculation: initial margin, profit, profit rate (a fraction) and the fees
 * taken into the profit.
 */
public class CalculateProfitResponse extends BaseResponse implements Serializable {
    private String orderMargin;
    private String profit;
    private String profitRate;
    private String openFee;
    private String closeFee;
    private String takerFeeRate;

    public String getOrderMargin() {
        return orderMargin;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public String getOpenFee() {
        return openFee;
    }

    public String getCloseFee() {
        return closeFee;
    }

    public String getTakerFeeRate() {
        return takerFeeRate;
    }
}
