package io.bhex.sdk.enums;

/**
 * The order lists of the futures trade tab.
 */
public enum ORDER_TYPE {
    ORDER_TYPE_GENERAL_ENTRUSTMENT(0), ORDER_TYPE_PLANNING_ENTRUSTMENT(1), ORDER_TYPE_STOP_PROFIT_LOSS(2),
    ORDER_TYPE_HOLD(3), ORDER_TYPE_ALL_HOLD(4);

    private final int orderType;

    ORDER_TYPE(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }
}
