package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's order settings of a futures symbol and its current risk limit per side.
 */
public class FuturesCreateOrderConfig extends BaseResponse {
    private OrderSettingBean orderSetting;
    private List<RiskLimit> riskLimit;

    public OrderSettingBean getOrderSetting() { return orderSetting; }
    public List<RiskLimit> getRiskLimit() { return riskLimit; }

    public static class OrderSettingBean {
    }

    /** The risk limit tier in force for one side (BUY_OPEN long, SELL_OPEN short). */
    public static class RiskLimit {
        private String symbolId;
        private String side;
        private String riskLimitId;
        private String riskLimitAmount;
        private String maxLeverage;

        public String getSymbolId() { return symbolId; }
        public String getSide() { return side; }
        public String getRiskLimitId() { return riskLimitId; }
        public String getRiskLimitAmount() { return riskLimitAmount; }
        public String getMaxLeverage() { return maxLeverage; }
    }
}
