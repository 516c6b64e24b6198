/*
 * The response of requestPointCardDetail for a single pack. It carries the pack's card and points,
 * a set of display texts, the card's value basis and a list of prices, one for each token the pack
 * can be paid in. The screen picks one entry of discountPriceList, and that entry's tokenId then
 * goes to requestBuyPointCard.
 */
package io.bhex.sdk.point.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * One pack: its card, points per pack, display texts, fee rate and a price per pay token.
 */
public class PointCardPackageDetail extends BaseResponse {
    private String pointCardId;
    private String name;
    private String pointQuantity;
    private DescMapBean descMap;
    private PointCardBean pointCard;
    /**
     * One entry per pay token. The field has no initializer, so it is null unless the response
     * fills it.
     */
    private List<DiscountPriceListBean> discountPriceList;

    public String getPointCardId() {
        return pointCardId;
    }

    public String getName() {
        return name;
    }

    public String getPointQuantity() {
        return pointQuantity;
    }

    public DescMapBean getDescMap() {
        return descMap;
    }

    public PointCardBean getPointCard() {
        return pointCard;
    }

    public List<DiscountPriceListBean> getDiscountPriceList() {
        return discountPriceList;
    }

    /**
     * Ready-made texts for display; they are shown as they are and never parsed.
     */
    public static class DescMapBean {
        private String available;
        private String fee_word;
        private String bonus;

        public String getAvailable() {
            return available;
        }

        public String getFee_word() {
            return fee_word;
        }

        public String getBonus() {
            return bonus;
        }
    }

    /**
     * How the card's value is stated in terms of a base token, as a token id, a descriptive text
     * and a rate kept as text.
     */
    public static class PointCardBean {
        private String valueBaseTokenId;
        private String baseExchangeRateDesc;
        private String valueBaseTokenRate;

        public String getValueBaseTokenId() {
            return valueBaseTokenId;
        }

        public String getBaseExchangeRateDesc() {
            return baseExchangeRateDesc;
        }

        public String getValueBaseTokenRate() {
            return valueBaseTokenRate;
        }
    }

    /**
     * The price of the pack in one pay token.
     */
    public static class DiscountPriceListBean {
        private String tokenId;
        private String price;
        /**
         * An int flag, not a boolean; compare it against the value the server uses to mark the
         * token that is preselected.
         */
        private int defaultPay;

        public String getTokenId() {
            return tokenId;
        }

        public String getPrice() {
            return price;
        }

        public int getDefaultPay() {
            return defaultPay;
        }
    }
}
