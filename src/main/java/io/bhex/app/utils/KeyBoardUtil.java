/*
 * Hides the soft keyboard through the system InputMethodManager.
 */
package io.bhex.app.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {
    /** Hides the soft keyboard that the given field opened. */
    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null manager or field makes this a no-op; flag 0 hides even a keyboard the user opened
        // explicitly.
        if (imm != null && editText != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
