package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/** One risk tier of a futures contract; the lever is set by the app from the initial margin. */
public class RiskLimitBean implements Serializable {
    private String riskLimitId;
    private String riskLimitAmount;
    private String initialMargin;
    private int lever;

    public String getRiskLimitId() {
        return riskLimitId;
    }

    public String getRiskLimitAmount() {
        return riskLimitAmount;
    }

    public String getInitialMargin() {
        return initialMargin;
    }

    public int getLever() {
        return lever;
    }

    public void setLever(int lever) {
        this.lever = lever;
    }
}
