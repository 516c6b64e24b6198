package io.bhex.sdk.trade.bean;

import java.io.Serializable;

/**
 * The second factor a user entered: the code sent under orderId for a pending request.
 */
public class TwoVerifyBean implements Serializable {
    /** The factors the server may ask for besides a code by SMS ("mobile"): by e-mail, or from Google Authenticator. */
    public static final String AUTH_EMAIL = "email";
    public static final String AUTH_GA = "ga";

    private String request_id;
    private String auth_type;
    private String order_id;
    private String verify_code;

    public TwoVerifyBean(String request_id, String auth_type, String order_id, String verify_code) {
        this.request_id = request_id;
        this.auth_type = auth_type;
        this.order_id = order_id;
        this.verify_code = verify_code;
    }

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
