package io.bhex.sdk.account.bean;

/**
 * Reply of a login step: the user when logged in, or, after a quick login that must be confirmed
 * with the password, the requestId to confirm.
 */
public class LoginVerifyResponse extends UserInfoBean {
    private boolean needPassword;
    private String requestId;

    public boolean isNeedPassword() {
        return needPassword;
    }

    public String getRequestId() {
        return requestId;
    }
}
