/*
 * Wraps findViewById on one root view with a generic cast, so the caller's declared type picks T.
 * A wrong type fails with ClassCastException where the result is assigned, and a missing id gives
 * null.
 */
package io.bhex.baselib.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds views below a root view without casts at the call site.
 */
public class ViewFinder {
    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) root.findViewById(id);
    }

    public TextView textView(int id) {
        return find(id);
    }

    public ImageView imageView(int id) {
        return find(id);
    }

    public EditText editText(int id) {
        return find(id);
    }
}
