/*
 * Callback with an Object and an int position, passed when an item click is reported.
 */
package io.bhex.app.view.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
