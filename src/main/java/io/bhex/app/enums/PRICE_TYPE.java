package io.bhex.app.enums;

/**
 * Futures order price types, sent to the server as priceType. getPriceType returns the same
 * String instance on every call, so callers may compare with ==.
 */
public enum PRICE_TYPE {
    INPUT("INPUT"), MARKET_PRICE("MARKET_PRICE"), OPPONENT("OPPONENT"), QUEUE("QUEUE"), OVER("OVER");

    private final String priceType;

    PRICE_TYPE(String priceType) {
        this.priceType = priceType;
    }

    public String getPriceType() {
        return priceType;
    }
}
