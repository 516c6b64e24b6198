/*
 * Wraps an AdapterView item click listener so each click also reaches an ItemClickCallback.
 */
package com.geetest.deepknow.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the original item click listener, then tells the tracker.
 */
public class ItemClickWrapper implements AdapterView.OnItemClickListener {
    private final AdapterView.OnItemClickListener orig;
    private final AdapterCallbacks.ItemClickCallback callback;

    public ItemClickWrapper(AdapterView.OnItemClickListener orig, AdapterCallbacks.ItemClickCallback callback) {
        this.orig = orig;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        orig.onItemClick(parent, view, position, id);
        // The adapter view becomes the host and the clicked row becomes the child; the row id is
        // not passed on.
        callback.onItemClick(parent, position, view);
    }
}
