/*
 * The national codes the phone calls accept, each paired with its country name, kept in the order
 * of the reply.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The countries the server accepts phone numbers from.
 */
public class MobileCodeListBean extends BaseResponse {
    private List<MobileCodeBean> array;

    public List<MobileCodeBean> getArray() {
        return array;
    }

    /**
     * Serializable, so an entry can be put into an Intent or a Bundle.
     */
    public static class MobileCodeBean implements Serializable {
        private String nationalCode;
        private String countryName;

        public String getNationalCode() {
            return nationalCode;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
