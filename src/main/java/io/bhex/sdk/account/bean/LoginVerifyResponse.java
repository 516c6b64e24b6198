package io.bhex.sdk.account.bean;

/**
 * Reply of a login step: the user when logged in, or the requestId of the next step: the password
 * after a quick login, or the second factor (authType) after the password.
 */
public class LoginVerifyResponse extends UserInfoBean {
    private boolean needPassword;
    private boolean need2FA;
    private String requestId;
    private String authType;

    public boolean isNeedPassword() {
        return needPassword;
    }

    public boolean isNeed2FA() {
        return need2FA;
    }

    public String getAuthType() {
        return authType;
    }

    public String getRequestId() {
        return requestId;
    }
}
