/*
 * The four strings a share card is built from; nothing sets them here, so each stays null unless
 * the reply fills it.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

/** What a share card shows, from ms_api/basic/share_config. */
public class ShareConfigBean extends BaseResponse {
    private String title;
    private String description;
    private String logoUrl;
    private String openUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
