/*
 * The fee level table and the user's holding of the discount token. Every amount and discount is
 * kept as a string, so callers have to parse it, for example with BigDecimal, before doing
 * arithmetic.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The fee levels and what the user's held token takes off. Discounts are fractions ("0.07" is
 * 7%).
 */
public class UserLevelInfoResponse extends BaseResponse {
    /**
     * One entry per level, in the order of the reply.
     */
    private List<LevelConfigsBean> levelConfigs;
    private HaveTokenDiscount haveTokenDiscount;

    public List<LevelConfigsBean> getLevelConfigs() {
        return levelConfigs;
    }

    public HaveTokenDiscount getHaveTokenDiscount() {
        return haveTokenDiscount;
    }

    public static class LevelConfigsBean implements Serializable {
        /**
         * The level's display name; conditions lists what qualifies for it.
         */
        private String levelName;
        /** Each group: [coin balance, 30-day trade volume]. */
        private List<List<ConditionsBean>> conditions;
        /**
         * Fractions, like every discount here: "0.1" on a 0.001 spot-buy maker fee leaves 0.0009.
         */
        private String spotBuyMakerDiscount;
        private String spotBuyTakerDiscount;
        private String contractBuyMakerDiscount;
        private String contractBuyTakerDiscount;
        /**
         * Whether the level takes part in invite bonuses.
         */
        private boolean inviteBonusStatus;

        public String getLevelName() {
            return levelName;
        }

        public List<List<ConditionsBean>> getConditions() {
            return conditions;
        }

        public String getSpotBuyMakerDiscount() {
            return spotBuyMakerDiscount;
        }

        public String getSpotBuyTakerDiscount() {
            return spotBuyTakerDiscount;
        }

        public String getContractBuyMakerDiscount() {
            return contractBuyMakerDiscount;
        }

        public String getContractBuyTakerDiscount() {
            return contractBuyTakerDiscount;
        }

        public boolean isInviteBonusStatus() {
            return inviteBonusStatus;
        }

        public static class ConditionsBean implements Serializable {
            /**
             * The threshold as a decimal string; tokenId names the token it is counted in.
             */
            private String minValue;
            private String tokenId;

            public String getMinValue() {
                return minValue;
            }

            public String getTokenId() {
                return tokenId;
            }
        }
    }

    /**
     * What the user holds now: the token, the amount held (number) and the fraction it takes off.
     */
    public static class HaveTokenDiscount implements Serializable {
        private String tokenName;
        private String number;
        private String discount;

        public String getTokenName() {
            return tokenName;
        }

        public String getNumber() {
            return number;
        }

        /**
         * For example "0.07" takes 7% off, so a 0.001 fee becomes 0.00093.
         */
        public String getDiscount() {
            return discount;
        }
    }
}
