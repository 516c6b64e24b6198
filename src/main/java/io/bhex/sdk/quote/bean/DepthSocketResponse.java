package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** Depth, from api/quote/v1/depth or pushed on a "@depth_<step>" topic. */
public class DepthSocketResponse extends BaseResponse {
    private List<DepthDataBean> data;

    public List<DepthDataBean> getData() {
        return data;
    }
}
