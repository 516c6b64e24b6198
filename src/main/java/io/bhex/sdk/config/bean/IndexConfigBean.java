/*
 * Three strings from the index config reply, read only through getters; each stays null when the
 * reply leaves it out.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

/** Broker pages from ms_api/basic/index_config. */
public class IndexConfigBean extends BaseResponse {
    private String logoUrl;
    private String userAgreement;
    private String privacyAgreement;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }
}
