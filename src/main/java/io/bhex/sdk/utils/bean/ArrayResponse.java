package io.bhex.sdk.utils.bean;

import java.util.ArrayList;

import io.bhex.baselib.network.response.BaseResponse;

/** A reply whose payload is one list under "array". */
public class ArrayResponse<T> extends BaseResponse {
    public ArrayList<T> array;
}
