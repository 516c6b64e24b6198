/*
 * Account balance reply: one ArrayBean per token, each holding the token's id, display name and
 * available amount as text. There are no setters; the getters return the fields as filled.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The account's balance entries; free is the available amount.
 */
public class AssetDataResponse extends BaseResponse {
    private List<ArrayBean> array;

    public List<ArrayBean> getArray() {
        return array;
    }

    public static class ArrayBean {
        private String tokenId;
        private String tokenName;
        /**
         * Kept as a decimal string, so callers must parse it before comparing or adding amounts.
         */
        private String free;

        public String getTokenId() {
            return tokenId;
        }

        public String getTokenName() {
            return tokenName;
        }

        public String getFree() {
            return free;
        }
    }
}
