package io.bhex.sdk.trade.bean;

import java.io.Serializable;

/**
 * The second factor a user entered: the code sent under orderId for a pending request.
 */
public class TwoVerifyBean implements Serializable {
    private String request_id;
    private String auth_type;
    private String order_id;
    private String verify_code;

    public String getRequest_id() {
        return request_id;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getVerify_code() {
        return verify_code;
    }
}
