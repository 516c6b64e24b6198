package io.bhex.app.event;

/** The chosen merge precision of the order book, e.g. "0.01". */
public class PriceDigitsEvent {
    private final String digits;

    public PriceDigitsEvent(String digits) {
        this.digits = digits;
    }

    public String getDigits() {
        return digits;
    }
}
