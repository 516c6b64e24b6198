/*
 * The user fields of a reply. UserManager saves this bean and counts a non-empty userId as logged
 * in, and LoginVerifyResponse extends it, so a finished login reply is itself the user.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The logged-in user as the server describes it.
 */
public class UserInfoBean extends BaseResponse {
    private String userId;
    private String defaultAccountId;
    private String nationalCode;
    private String mobile;
    private String email;
    private boolean openFuture;

    public String getUserId() {
        return userId;
    }

    public String getDefaultAccountId() {
        return defaultAccountId;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public boolean isOpenFuture() {
        return openFuture;
    }
}
