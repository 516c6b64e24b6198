package io.bhex.sdk.enums;

/**
 * Futures order kinds: the server's order type and the view type of its row.
 */
public enum ORDER_ENTRUST_TYPE {
    LIMIT("LIMIT", 1), STOP("STOP", 2), STOP_PROFIT_OR_LOSS("STOP_PROFIT_LOSS", 3);

    private final String entrustType;
    private final int typeId;

    ORDER_ENTRUST_TYPE(String entrustType, int typeId) {
        this.entrustType = entrustType;
        this.typeId = typeId;
    }

    public String getEntrustType() {
        return entrustType;
    }

    public int getTypeId() {
        return typeId;
    }
}
