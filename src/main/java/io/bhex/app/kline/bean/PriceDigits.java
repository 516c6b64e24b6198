/*
 * Holds a pair's order book merge precisions, each with the value sent to the server and a display
 * name. The list starts empty and is filled in place through getArray.
 */
package io.bhex.app.kline.bean;

import java.util.ArrayList;
import java.util.List;

/** The merge precisions offered for a pair's order book. */
public class PriceDigits {
    private List<DigitsItem> array = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so items added to it land in this object.
     */
    public List<DigitsItem> getArray() {
        return array;
    }

    public static class DigitsItem {
        private String digits;
        private String digitsName;

        public String getDigits() {
            return digits;
        }

        public void setDigits(String digits) {
            this.digits = digits;
        }

        public String getDigitsName() {
            return digitsName;
        }

        public void setDigitsName(String digitsName) {
            this.digitsName = digitsName;
        }
    }
}
