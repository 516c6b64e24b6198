/*
 * Callbacks the item listener wrappers invoke with the adapter view as host, the item position and
 * the item's view.
 */
package com.geetest.deepknow.listener;

import android.view.View;

public final class AdapterCallbacks {
    private AdapterCallbacks() {
    }

    public interface ItemClickCallback {
        void onItemClick(View hostView, int index, View child);
    }

    public interface ItemSelectedCallback {
        void onItemSelected(View hostView, int index, View child);

        void onNothingSelected();
    }
}
