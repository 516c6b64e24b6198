/*
 * Describes long and short contract amounts for one token, plus a nested profit and loss block,
 * all as strings. Only the two available getters substitute a value, returning "0" for null or
 * empty text. The totals and every nested getter return what was stored, possibly null.
 */
package io.bhex.sdk.trade.futures.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TradableBean implements Serializable {

    private String tokenId;
    private String longAvailable;
    private String shortAvailable;
    private String longTotal;
    private String shortTotal;
    private ProfitLossBean profitLoss;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * TextUtils.isEmpty is true for null and for zero length, so null and "" both give "0", while
     * "12" gives "12". Text made only of spaces is not empty and comes back unchanged.
     */
    public String getLongAvailable() {
        if(TextUtils.isEmpty(longAvailable)){
            return "0";
        }
        return longAvailable;
    }

    public void setLongAvailable(String longAvailable) {
        this.longAvailable = longAvailable;
    }

    /**
     * Same rule as the long side: null or "" yields "0", and anything else is returned as stored.
     */
    public String getShortAvailable() {
        if(TextUtils.isEmpty(shortAvailable)){
            return "0";
        }
        return shortAvailable;
    }

    public void setShortAvailable(String shortAvailable) {
        this.shortAvailable = shortAvailable;
    }

    /**
     * There is no default here, unlike the available getters, so callers that parse this value
     * must handle null.
     */
    public String getLongTotal() {
        return longTotal;
    }

    public void setLongTotal(String longTotal) {
        this.longTotal = longTotal;
    }

    public String getShortTotal() {
        return shortTotal;
    }

    public void setShortTotal(String shortTotal) {
        this.shortTotal = shortTotal;
    }

    /**
     * Returns null when no block was set, so check it before reading its fields.
     */
    public ProfitLossBean getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(ProfitLossBean profitLoss) {
        this.profitLoss = profitLoss;
    }


    /**
     * Being static, this class holds no reference to an outer TradableBean, so it can be built or
     * serialized on its own.
     */
    public static class ProfitLossBean implements Serializable {

        private String amount;
        private String coinAvailable;
        private String margin;
        private String orderMargin;
        private String realisedPnl;
        private String unrealisedPnl;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCoinAvailable() {
            return coinAvailable;
        }

        public void setCoinAvailable(String coinAvailable) {
            this.coinAvailable = coinAvailable;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getOrderMargin() {
            return orderMargin;
        }

        public void setOrderMargin(String orderMargin) {
            this.orderMargin = orderMargin;
        }

        public String getRealisedPnl() {
            return realisedPnl;
        }

        public void setRealisedPnl(String realisedPnl) {
            this.realisedPnl = realisedPnl;
        }

        public String getUnrealisedPnl() {
            return unrealisedPnl;
        }

        public void setUnrealisedPnl(String unrealisedPnl) {
            this.unrealisedPnl = unrealisedPnl;
        }
    }
}
