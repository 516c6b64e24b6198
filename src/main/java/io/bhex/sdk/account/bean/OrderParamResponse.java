package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A reply that carries the id of the verification code just sent (orderId), or the server's
 * message when it was refused.
 */
public class OrderParamResponse extends BaseResponse {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
