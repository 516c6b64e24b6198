/*
 * Builds platform AlertDialogs and passes the user's choice to a listener interface that the
 * caller supplies. Each method builds and shows its own dialog. The share dialog is returned to
 * the caller, and the login dialog's buttons are wired after it is shown. No state is kept between
 * calls except the quick-close preference, which is read and written through SPEx. Wherever a
 * button or row calls the listener, the listener must not be null.
 */
package io.bhex.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.utils.PixelUtils;

/**
 * The app's small dialogs.
 */
public class DialogUtils {

    /**
     * In showDialogOneBtn, onCancel fires only on back or an outside touch. In showDialog it fires
     * from the cancel button, and back there reports nothing.
     */
    public interface OnButtonEventListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The first four methods map to list rows 0 to 3, and onCancel maps to the cancel button.
     */
    public interface OnShareListener {
        void onShareWx();

        void onShareWxCircle();

        void onSavePic();

        void onMore();

        void onCancel();
    }

    /** Title, text and one button; back (if cancelable) reports onCancel. */
    public static void showDialogOneBtn(Activity activity, String title, String content, String button, boolean cancelable,
                                        OnButtonEventListener listener) {
        // Pressing the button dismisses the dialog without calling onCancel: the cancel listener
        // runs on a cancel, not on a dismiss.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(cancelable)
                .setPositiveButton(button, (d, w) -> listener.onConfirm())
                .setOnCancelListener(d -> listener.onCancel())
                .show();
    }

    /** Preview of the picture at imagePath with the share targets: WeChat, Moments, save, system share. */
    public static AlertDialog showShareDialogOneBtn(Activity activity, String title, String imagePath, boolean cancelable,
                                                    OnShareListener listener) {
        ImageView preview = new ImageView(activity);
        preview.setAdjustViewBounds(true);
        // Caps the preview at half the screen height; with adjustViewBounds the image keeps its
        // aspect ratio when scaled down.
        preview.setMaxHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        // With a null path, or a file decodeFile cannot read (it returns null), the preview stays
        // blank but the targets are still offered.
        if (imagePath != null) preview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        // The row order here must match the checks below: 0, 1 and 2 are explicit, and any other
        // index falls to onMore.
        String[] targets = {activity.getString(R.string.string_wechat), activity.getString(R.string.string_moments),
                activity.getString(R.string.string_save_picture), activity.getString(R.string.string_more)};
        // Returned so the caller can dismiss it later; choosing a row also closes it, as setItems
        // lists do.
        return new AlertDialog.Builder(activity).setTitle(title).setView(preview).setCancelable(cancelable)
                .setItems(targets, (d, which) -> {
                    if (which == 0) listener.onShareWx();
                    else if (which == 1) listener.onShareWxCircle();
                    else if (which == 2) listener.onSavePic();
                    else listener.onMore();
                })
                .setNegativeButton(R.string.string_cancel, (d, w) -> listener.onCancel())
                .show();
    }

    public interface OnLoginListener {
        /** The dialog stays open: the listener dismisses it once the password is accepted. */
        void onConfirm(AlertDialog dialog, String password);

        /**
         * Called after the reset link has already dismissed the dialog.
         */
        void forgetPasswd();

        void onCancel();
    }

    /** Asks for the login password, with a link to reset it. */
    public static void showLoginPasswdDialog(Context context, String title, String hint, String message, boolean cancelable,
                                             OnLoginListener listener) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = PixelUtils.dp2px(20);
        box.setPadding(pad, pad / 2, pad, 0);
        EditText passwd = new EditText(context);
        passwd.setId(R.id.dialog_passwd_input);
        passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwd.setHint(TextUtils.isEmpty(hint) ? context.getString(R.string.input_pwd) : hint);
        box.addView(passwd);
        TextView forget = new TextView(context);
        forget.setId(R.id.dialog_forget_passwd);
        forget.setText(R.string.string_forget_pwd);
        forget.setTextColor(context.getResources().getColor(R.color.color_7164E3));
        forget.setPadding(0, pad / 2, 0, pad / 2);
        box.addView(forget);
        // The positive button gets a null listener here and its real one after show(). A listener
        // given to the builder would close the dialog on every press, even for an empty or
        // rejected password.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(TextUtils.isEmpty(message) ? null : message)
                .setView(box).setCancelable(cancelable)
                .setPositiveButton(R.string.string_sure, null)
                .setNegativeButton(R.string.string_cancel, (d, w) -> listener.onCancel())
                .show();
        // getButton returns the button only once the dialog is shown, so this must come after
        // show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String pwd = passwd.getText().toString();
            // An empty entry puts an error on the field and keeps the dialog open without calling
            // onConfirm.
            if (TextUtils.isEmpty(pwd)) {
                passwd.setError(context.getString(R.string.input_pwd));
            } else {
                listener.onConfirm(dialog, pwd);
            }
        });
        // Dismisses first so the dialog is gone when forgetPasswd runs; onCancel is not reported.
        forget.setOnClickListener(v -> {
            dialog.dismiss();
            listener.forgetPasswd();
        });
    }

    /** A message with confirm and cancel buttons. */
    public static void showDialog(Context context, String title, String content, String sure, String cancel, boolean cancelable,
                                  final OnButtonEventListener listener) {
        // Back, when cancelable, closes the dialog without calling either listener method.
        new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(cancelable)
                .setPositiveButton(sure, (d, w) -> listener.onConfirm())
                .setNegativeButton(cancel, (d, w) -> listener.onCancel()).show();
    }

    /** Whether closing a whole position at market asks first (SPEx "QUICK_CLOSE_CONFIRM", on by default). */
    public static void showQuickCloseSettingDialog(Context context) {
        // A one-element array lets the lambda change the choice. Row 0 (ask) maps to true and row
        // 1 (direct) to false. The value is saved only on confirm, so cancel or back leaves the
        // stored setting unchanged.
        boolean[] confirm = {SPEx.get("QUICK_CLOSE_CONFIRM", true)};
        new AlertDialog.Builder(context).setTitle(R.string.string_quick_close_setting)
                .setSingleChoiceItems(new String[]{context.getString(R.string.string_quick_close_ask), context.getString(R.string.string_quick_close_direct)},
                        confirm[0] ? 0 : 1, (d, which) -> confirm[0] = which == 0)
                .setPositiveButton(R.string.string_sure, (d, w) -> SPEx.set("QUICK_CLOSE_CONFIRM", confirm[0]))
                .setNegativeButton(R.string.string_cancel, null).show();
    }
}
