/*
 * One page of requestBuyPointCardFlow results; each row is one past purchase with the points
 * received and the amount paid.
 */
package io.bhex.sdk.point.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A page of point card purchases, newest first.
 */
public class PointBuyFlowResponse extends BaseResponse {
    private List<BuyFlowBean> array;

    public List<BuyFlowBean> getArray() {
        return array;
    }

    public static class BuyFlowBean {
        /**
         * The cursor for paging: send the flowId of the last row shown as fromFlowId to load older
         * purchases.
         */
        private String flowId;
        private String name;
        private String pointQuantity;
        private String tokenId;
        /**
         * What was paid, in tokenId units, kept as text.
         */
        private String amount;
        private String time;

        public String getFlowId() {
            return flowId;
        }

        public String getName() {
            return name;
        }

        public String getPointQuantity() {
            return pointQuantity;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
