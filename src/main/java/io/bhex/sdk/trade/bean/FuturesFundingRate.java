package io.bhex.sdk.trade.bean;

/**
 * Funding of one futures symbol: the rate as a fraction and the next settlement (epoch ms).
 */
public class FuturesFundingRate {
    private String tokenId;
    private String fundingRate;
    private String nextSettleTime;

    public String getTokenId() { return tokenId; }
    public String getFundingRate() { return fundingRate; }
    public String getNextSettleTime() { return nextSettleTime; }
}
