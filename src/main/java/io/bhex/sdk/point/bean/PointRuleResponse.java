package io.bhex.sdk.point.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The language value kept for the point card rule key.
 */
public class PointRuleResponse extends BaseResponse {
    private String value;

    public String getValue() {
        return value;
    }
}
