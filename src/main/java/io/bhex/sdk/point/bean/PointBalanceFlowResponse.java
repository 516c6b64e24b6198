/*
 * One page of requestPointCardBalanceFlow results; each row shows a change to the balance and the
 * balance after it.
 */
package io.bhex.sdk.point.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A page of point balance changes, newest first.
 */
public class PointBalanceFlowResponse extends BaseResponse {
    private List<BalanceFlowBean> array;

    public List<BalanceFlowBean> getArray() {
        return array;
    }

    public static class BalanceFlowBean {
        /**
         * Send this id as fromFlowId to fetch the rows that come after this one.
         */
        private String flowId;
        private String name;
        /**
         * The signed change, kept as text. total is the balance after this change.
         */
        private String change;
        private String total;
        private String time;

        public String getFlowId() {
            return flowId;
        }

        public String getName() {
            return name;
        }

        public String getChange() {
            return change;
        }

        public String getTotal() {
            return total;
        }

        public String getTime() {
            return time;
        }
    }
}
