package io.bhex.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import io.bhex.app.R;

/**
 * The app's small dialogs.
 */
public class DialogUtils {

    public interface OnButtonEventListener {
        void onConfirm();

        void onCancel();
    }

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
        preview.setMaxHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        if (imagePath != null) preview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        String[] targets = {activity.getString(R.string.string_wechat), activity.getString(R.string.string_moments),
                activity.getString(R.string.string_save_picture), activity.getString(R.string.string_more)};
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
}
