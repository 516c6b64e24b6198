/*
 * Callback with a single Object argument, passed when a dismissal is reported.
 */
package io.bhex.app.view.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
