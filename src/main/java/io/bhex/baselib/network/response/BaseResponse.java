package io.bhex.baselib.network.response;

import java.io.Serializable;

/**
 * Common part of every server reply: a code and a message, both empty on success.
 */
public class BaseResponse implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
