/*
 * Holds the futures details of one contract as text, together with its risk tiers. Nothing in this
 * class writes a field, so every getter returns the value exactly as it was filled in.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;
import java.util.List;

/** The futures part of a contract's CoinPairBean. */
public class FuturensBaseToken implements Serializable {
    private String tokenId;
    private String displayTokenId;
    private String displayIndexToken;
    private String contractMultiplier;
    private String marginPrecision;
    /**
     * The tiers are RiskLimitBean objects, which are also Serializable. They can be serialized
     * along with this object as long as the list implementation itself is serializable.
     */
    private List<RiskLimitBean> riskLimits;

    public String getTokenId() {
        return tokenId;
    }

    public String getDisplayTokenId() {
        return displayTokenId;
    }

    public String getDisplayIndexToken() {
        return displayIndexToken;
    }

    public String getContractMultiplier() {
        return contractMultiplier;
    }

    public String getMarginPrecision() {
        return marginPrecision;
    }

    public List<RiskLimitBean> getRiskLimits() {
        return riskLimits;
    }
}
