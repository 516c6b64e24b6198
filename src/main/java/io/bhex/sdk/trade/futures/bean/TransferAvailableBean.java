package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Free amounts of a token in the spot and the contract account.
 */
public class TransferAvailableBean extends BaseResponse {
    private String tokenId;
    private String spot;
    private String contract;

    public String getTokenId() { return tokenId; }
    public String getSpot() { return spot; }
    public String getContract() { return contract; }
}
