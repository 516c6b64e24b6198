/*
 * Builds the choice dialog in code: the constructor stacks a title, a message, the red destructive
 * items, the others and a cancel line as TextViews in one white vertical box, and addText wires
 * each choice to close the dialog and report its index. showSheet adapts lists and a
 * DialogListener to that index scheme, turning the index back into the tapped text.
 */
package io.bhex.app.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.baselib.utils.PixelUtils;

import java.util.List;

/**
 * A choice list shown as a bottom sheet (ActionSheet) or a centred box (Alert). Listeners get the
 * index of the tapped item in "others" from 0, -1 for cancel, and others.length + i for the i-th
 * "destructive" item (those are listed first, in red).
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    public interface DialogListener {
        void onShow(AlertView alert);

        void onDismiss(AlertView view);

        void onItemClick(int position, String title);
    }

    private final Dialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        addText(box, title, Color.BLACK, true, -2);
        addText(box, msg, Color.DKGRAY, false, -2);
        // n is also the base index of the destructive items: with two others and one destructive
        // item, the destructive line reports 2.
        int n = others == null ? 0 : others.length;
        if (destructive != null) {
            for (int i = 0; i < destructive.length; i++) addText(box, destructive[i], Color.RED, false, n + i);
        }
        for (int i = 0; i < n; i++) addText(box, others[i], 0xFF3375E0, false, i);
        addText(box, cancel, Color.GRAY, true, -1);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent window background so only the box is painted; the width fills the screen
            // and the style changes only the gravity.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    /** Position -2 marks a line that is not a choice (the title or the message). */
    private void addText(LinearLayout box, String text, int color, boolean bold, int position) {
        // Null or empty text adds no line, so a null cancel leaves no cancel choice and an empty
        // title leaves no header.
        if (TextUtils.isEmpty(text)) return;
        TextView tv = new TextView(box.getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        int pad = PixelUtils.dp2px(14);
        tv.setPadding(pad, pad, pad, pad);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        if (position != -2) {
            // Closes the dialog first, then reports the index.
            tv.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onItemClick(this, position);
            });
        }
        box.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void showSheet(Context context, List<String> destructive, List<String> others, String title,
                                 String msg, String cancel, DialogListener dialogListener) {
        // A null others list becomes an empty array and a null destructive list means no
        // destructive items.
        String[] items = others == null ? new String[0] : others.toArray(new String[0]);
        String[] red = destructive == null ? null : destructive.toArray(new String[0]);
        AlertView alert = new AlertView(title, msg, cancel, red, items, context, Style.ActionSheet,
                (o, position) -> dialogListener.onItemClick(position,
                        position == -1 ? cancel : position < items.length ? items[position] : red[position - items.length]));
        // Dismissal from any cause, a choice or the back key alike, reaches onDismiss.
        alert.dialog.setOnDismissListener(d -> dialogListener.onDismiss(alert));
        alert.show();
        // onShow comes after the dialog is shown.
        dialogListener.onShow(alert);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
