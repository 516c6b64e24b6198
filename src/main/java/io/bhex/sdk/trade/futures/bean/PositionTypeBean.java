/*
 * Adds a position type string and a success flag to the shared response base. The flag's field and
 * accessors are spelled sucess, so name-based mapping matches that spelling.
 */
package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class PositionTypeBean extends BaseResponse {

    private String position_type;
    private boolean sucess;

    public String getPosition_type() {
        return position_type;
    }

    public void setPosition_type(String position_type) {
        this.position_type = position_type;
    }

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }


}
