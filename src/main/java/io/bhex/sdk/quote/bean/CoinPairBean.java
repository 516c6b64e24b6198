/*
 * Holds one symbol's static fields from the symbol list, its option data and a few fields that
 * screens set. It is Serializable, and so are its nested beans, so the whole object can travel in
 * an Intent. exchangeId and symbolId are what QuoteApi puts into its topics, and digitMerge
 * supplies the price steps for depth subscriptions. All numeric limits and precisions are kept as
 * text.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * A tradable symbol as ms_api/basic/symbols describes it (coinType: see COIN_TYPE). Passed in
 * intents and posted on EventBus, with the screen state below the server fields.
 */
public class CoinPairBean implements Serializable {
    private String exchangeId;
    private String symbolId;
    private String symbolName;
    private int coinType;
    private String baseTokenId;
    private String baseTokenName;
    private String quoteTokenId;
    private String quoteTokenName;
    private String basePrecision;
    private String quotePrecision;
    /**
     * Precisions and minimum sizes are kept as strings; parse them with BigDecimal before any
     * comparison or scaling.
     */
    private String minPricePrecision;
    private String minTradeQuantity;
    private String minTradeAmount;
    /** Comma list of the price steps the book can be merged to. */
    private String digitMerge;
    private String secondLevelUnderlyingId;
    private String secondLevelUnderlyingName;
    private boolean isReverse;
    private boolean allowMargin;
    private LabelBean label;
    /**
     * These two fields are public, unlike the rest; they are filled only when the symbol carries
     * such data.
     */
    public FuturensBaseToken baseTokenFutures;
    public BaseTokenOption baseTokenOption;

    /**
     * These fields are not server data; screens set them after loading.
     */
    private TickerBean ticker;
    private boolean needSwitchTradeTab;
    private boolean buyMode;
    /**
     * Starts as true, and this class has no setter for it.
     */
    private boolean openStatus = true;

    /**
     * A tag shown next to the symbol, with its text and a color code kept as text.
     */
    public static class LabelBean implements Serializable {
        private String labelValue;
        private String colorCode;

        public String getLabelValue() {
            return labelValue;
        }

        public String getColorCode() {
            return colorCode;
        }
    }

    /**
     * Option terms, all kept as text.
     */
    public static class BaseTokenOption implements Serializable {
        /** "1" for a call. */
        public String isCall;
        public String strikePrice;
        public String maxPayOff;
        /** Epoch ms as text. */
        public String settlementDate;
        public String indexToken;
    }

    /**
     * Used together with getSymbolId() to fill the #1 and #2 placeholders of a quote topic.
     */
    public String getExchangeId() {
        return exchangeId;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public String getSymbolName() {
        return symbolName;
    }

    /**
     * Compare this with COIN_TYPE.getCoinType(). MMKVManager also keys its per-kind book settings
     * on this value.
     */
    public int getCoinType() {
        return coinType;
    }

    public String getBaseTokenId() {
        return baseTokenId;
    }

    public String getBaseTokenName() {
        return baseTokenName;
    }

    public String getQuoteTokenId() {
        return quoteTokenId;
    }

    public String getQuoteTokenName() {
        return quoteTokenName;
    }

    public String getBasePrecision() {
        return basePrecision;
    }

    public String getQuotePrecision() {
        return quotePrecision;
    }

    public String getMinPricePrecision() {
        return minPricePrecision;
    }

    public String getMinTradeQuantity() {
        return minTradeQuantity;
    }

    public String getMinTradeAmount() {
        return minTradeAmount;
    }

    /**
     * Returns the raw comma list. Split it on "," to get the steps; each step can be passed as
     * mergeDigits to QuoteApi.SubDepthData.
     */
    public String getDigitMerge() {
        return digitMerge;
    }

    public String getSecondLevelUnderlyingId() {
        return secondLevelUnderlyingId;
    }

    public String getSecondLevelUnderlyingName() {
        return secondLevelUnderlyingName;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public boolean isAllowMargin() {
        return allowMargin;
    }

    public LabelBean getLabel() {
        return label;
    }

    public TickerBean getTicker() {
        return ticker;
    }

    /**
     * Called by screens when a newer ticker arrives, so that the latest price travels with the
     * symbol.
     */
    public void setTicker(TickerBean ticker) {
        this.ticker = ticker;
    }

    public boolean isNeedSwitchTradeTab() {
        return needSwitchTradeTab;
    }

    /**
     * Tells the receiving screen whether to switch to the trade tab when it gets this symbol.
     */
    public void setNeedSwitchTradeTab(boolean needSwitchTradeTab) {
        this.needSwitchTradeTab = needSwitchTradeTab;
    }

    public void setBuyMode(boolean buyMode) {
        this.buyMode = buyMode;
    }

    public boolean isOpenStatus() {
        return openStatus;
    }
}
