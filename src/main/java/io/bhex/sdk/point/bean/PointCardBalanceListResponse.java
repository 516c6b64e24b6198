package io.bhex.sdk.point.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's point balances, one per card type, and how many points may still be bought ("-1" is
 * no limit).
 */
public class PointCardBalanceListResponse extends BaseResponse {
    private String pointLimit;
    private List<BalanceBean> array;

    public String getPointLimit() {
        return pointLimit;
    }

    public List<BalanceBean> getArray() {
        return array;
    }

    public static class BalanceBean {
        private String pointCardId;
        private String name;
        private String balance;

        public String getPointCardId() {
            return pointCardId;
        }

        public String getName() {
            return name;
        }

        public String getBalance() {
            return balance;
        }
    }
}
