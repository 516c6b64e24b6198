package io.bhex.sdk.invite.bean;

import io.bhex.baselib.network.response.BaseResponse;

/** The user's invitation share info; shareUrl carries the invite code. */
public class InviteResponse extends BaseResponse {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
