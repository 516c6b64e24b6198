package io.bhex.app.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses input that would leave more than the set number of digits after the decimal point;
 * with 0 the point itself is refused. Deleting is always let through.
 */
public class PointLengthFilter implements InputFilter {
    private int decimalLength = Integer.MAX_VALUE;

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (start == end || point < 0 || (decimalLength > 0 && result.length() - point - 1 <= decimalLength)) {
            return null;
        }
        // Keep the text this edit would have replaced.
        return dest.subSequence(dstart, dend);
    }
}
