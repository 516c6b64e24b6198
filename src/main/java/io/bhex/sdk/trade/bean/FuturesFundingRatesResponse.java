/*
 * Wraps the funding-rate list, one FuturesFundingRate for each futures token.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class FuturesFundingRatesResponse extends BaseResponse {
    private List<FuturesFundingRate> array;

    public List<FuturesFundingRate> getArray() { return array; }
}
