/*
 * Holds one futures position as a flat set of string fields, each with a getter and setter that
 * copy the value in or out with no conversion, checks or defaults. Prices, margins, quantities and
 * PnL therefore reach callers as text and stay null until set, so parsing and null handling fall
 * to the code that reads them. The class is Serializable, so an instance can go through Java
 * serialization, and any field added later must be serializable too.
 */
package io.bhex.sdk.trade.futures.bean;

import java.io.Serializable;

public class FuturesPositionOrder implements Serializable {

    private String accountId;
    private String positionId;
    private String symbolId;
    private String symbolName;
    /**
     * Leverage, like every numeric value here, is kept as text and is neither parsed nor
     * range-checked by this class.
     */
    private String leverage;
    private String total;  //持仓张数
    private String positionValues;
    private String margin;
    private String minMargin;
    private String avgPrice;
    private String liquidationPrice;
    private String marginRate;
    private String indices;
    private String available;  //可用张数
    /**
     * Direction is stored as a string rather than a boolean, so its getter is getIsLong and
     * callers compare the text instead of testing a flag.
     */
    private String isLong;
    private String realisedPnl;
    private String unrealisedPnl;
    private String unit;
    private String exchangeId;
    private String coinAvailable;
    private String profitRate; //回报率
    /**
     * Position type is free-form text; this class does not limit it to known values.
     */
    private String positionType;
    private String futuresMultiplier;  //合约乘数

    /**
     * The accessor pair is named futureMultiplier while the field is futuresMultiplier.
     * Property-based introspection therefore sees futureMultiplier, and field-based reflection
     * sees futuresMultiplier. Renaming either one changes which name such tools match.
     */
    public String getFutureMultiplier() {
        return futuresMultiplier;
    }

    public void setFutureMultiplier(String futureMultiplier) {
        this.futuresMultiplier = futureMultiplier;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    /**
     * Returns the raw stored count, which may be null; unlike the available getters in
     * TradableBean, there is no "0" fallback.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPositionValues() {
        return positionValues;
    }

    public void setPositionValues(String positionValues) {
        this.positionValues = positionValues;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMinMargin() {
        return minMargin;
    }

    public void setMinMargin(String minMargin) {
        this.minMargin = minMargin;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getLiquidationPrice() {
        return liquidationPrice;
    }

    public void setLiquidationPrice(String liquidationPrice) {
        this.liquidationPrice = liquidationPrice;
    }

    public String getMarginRate() {
        return marginRate;
    }

    public void setMarginRate(String marginRate) {
        this.marginRate = marginRate;
    }

    public String getIndices() {
        return indices;
    }

    public void setIndices(String indices) {
        this.indices = indices;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getIsLong() {
        return isLong;
    }

    public void setIsLong(String isLong) {
        this.isLong = isLong;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public String getCoinAvailable() {
        return coinAvailable;
    }

    public void setCoinAvailable(String coinAvailable) {
        this.coinAvailable = coinAvailable;
    }

    /**
     * Returns the stored rate text exactly as received, with no formatting or percent conversion
     * applied here.
     */
    public String getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }
}
