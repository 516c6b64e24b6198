/*
 * The broker's sign-up rules and help links, read by AppConfigManager.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

/** Broker settings from ms_api/basic/config_v2. */
public class ConfigBean extends BaseResponse {
    /** 2 = mobile only, 3 = e-mail only, 4 = +86 mobile only, else both. */
    private int registerOption;
    /**
     * When true, sign-up expects the invite code that LoginApi.signUp posts.
     */
    private boolean inviteCodeRequired;
    private String announcementMoreUrl;
    private String contractHelpUrl;

    /**
     * AppConfigManager starts from a new bean, so before any reply this is 0, which falls into the
     * "both" case.
     */
    public int getRegisterOption() {
        return registerOption;
    }

    public boolean isInviteCodeRequired() {
        return inviteCodeRequired;
    }

    public String getAnnouncementMoreUrl() {
        return announcementMoreUrl;
    }

    public String getContractHelpUrl() {
        return contractHelpUrl;
    }
}
