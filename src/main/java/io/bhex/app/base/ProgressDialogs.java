/*
 * Keeps one ProgressDialog per owner, created on the first show and reused afterwards. Repeated
 * show calls update its title and message instead of stacking dialogs, and touching outside does
 * not close it.
 */
package io.bhex.app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The one progress dialog a screen shows while it waits for the server.
 */
class ProgressDialogs {
    private ProgressDialog dialog;

    void show(Context context, String title, String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
        }
        // An empty or null title is passed as null.
        dialog.setTitle(TextUtils.isEmpty(title) ? null : title);
        dialog.setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
