package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

/** Markets switched off by the broker (true = off), from ms_api/basic/functions. */
public class BasicFunctionsConfig extends BaseResponse {
    private boolean exchange;
    private boolean future;
    private boolean option;

    public boolean isExchange() {
        return exchange;
    }

    public boolean isFuture() {
        return future;
    }

    public boolean isOption() {
        return option;
    }
}
