/*
 * Wraps an AdapterView selection listener so that both a selection and its clearing also reach an
 * ItemSelectedCallback.
 */
package com.geetest.deepknow.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the original selection listener, then tells the tracker.
 */
public class ItemSelectedWrapper implements AdapterView.OnItemSelectedListener {
    private final AdapterView.OnItemSelectedListener orig;
    private final AdapterCallbacks.ItemSelectedCallback callback;

    public ItemSelectedWrapper(AdapterView.OnItemSelectedListener orig, AdapterCallbacks.ItemSelectedCallback callback) {
        this.orig = orig;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        orig.onItemSelected(parent, view, position, id);
        // The adapter view becomes the host and the selected row becomes the child; the row id is
        // dropped.
        callback.onItemSelected(parent, position, view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        orig.onNothingSelected(parent);
        // The callback hears of a cleared selection with no arguments.
        callback.onNothingSelected();
    }
}
