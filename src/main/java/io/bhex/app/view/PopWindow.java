/*
 * Wraps an Android PopupWindow around a caller-supplied content view. The popup is configured once
 * in a constructor and then shown, resized or dismissed through small delegating methods. Every
 * constructor makes the popup focusable, gives it a fully transparent background and uses the
 * platform dialog animation. The constructors differ only in the size they pass and in whether
 * outside touches are enabled. The one PopupWindow is created in the constructor and kept for the
 * object's whole life.
 */
package io.bhex.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 暂不使用里面的阴影
 */
public class PopWindow {

    private ViewGroup decorView = null;
    private Bitmap blurBg = null;//阴影
    private PopupWindow mPopupWindow;

    /**
     * Sizes the popup to its content, with outside touches off.
     */
    public PopWindow(Context context,View view) {

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // Alpha is zero, so only the content view's own background is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Fills the parent in both directions and turns outside touches on.
     */
    public PopWindow(Context context,View view,int width) {

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * Uses the caller's exact width and height. The context must be an Activity, because it is
     * cast to one below; any other Context throws ClassCastException.
     */
    public PopWindow(Context context, View view, int width, int height) {
        mPopupWindow = new PopupWindow(view, width, height);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * update() applies the new height to a popup that is already on screen.
     */
    public void setHeight(int height) {
        mPopupWindow.setHeight(height);
        mPopupWindow.update();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(listener);
        }
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Unlike the showAsDropDown overloads, this does nothing if the popup is already showing.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShow() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * Outside touch and focus are always switched together by the same flag.
     */
    public void setCancel(boolean b) {
        if (mPopupWindow != null) {
            mPopupWindow.setOutsideTouchable(b);
            mPopupWindow.setFocusable(b);
        }
    }
}
