/*
 * The response body of the pack list request: one entry per pack on sale, holding its card, its
 * points, its price and its pay token.
 */
package io.bhex.sdk.point.bean;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The point card packs on sale.
 */
public class AppPointCardListResponse extends BaseResponse {
    /**
     * The field has no initializer and getArray() returns it unchanged, so it stays null unless
     * the response fills it; callers must check for null.
     */
    private List<PointCardTypeBean> array;

    public List<PointCardTypeBean> getArray() {
        return array;
    }

    /**
     * One pack. Every numeric field is kept as text, so parse it, for example with BigDecimal,
     * before doing any arithmetic.
     */
    public static class PointCardTypeBean implements Serializable {
        private String pointPackId;
        private String pointCardId;
        private String name;
        private String pointQuantity;
        private String price;
        /**
         * The token that the price is quoted in.
         */
        private String tokenId;

        public String getPointPackId() {
            return pointPackId;
        }

        public String getPointCardId() {
            return pointCardId;
        }

        public String getName() {
            return name;
        }

        public String getPointQuantity() {
            return pointQuantity;
        }

        public String getPrice() {
            return price;
        }

        public String getTokenId() {
            return tokenId;
        }
    }
}
