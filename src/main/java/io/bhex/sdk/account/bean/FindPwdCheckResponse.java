package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Reply of the reset-code check: the reset request, and whether it needs a second factor first.
 */
public class FindPwdCheckResponse extends BaseResponse {
    private boolean need2FA;
    private String requestId;
    private String authType;

    public boolean isNeed2FA() {
        return need2FA;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAuthType() {
        return authType;
    }
}
