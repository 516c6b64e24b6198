package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Result of a liquidation price calculation.
 */
public class CalculateLiquidationResponse extends BaseResponse {
    private String liquidationPrice;

    public String getLiquidationPrice() {
        return liquidationPrice;
    }
}
