// Stand-in for HappyBubble's BubbleDialog: a dialog showing a content view in a BubbleLayout next to the clicked view.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    /** Where the bubble sits relative to the clicked view. */
    public enum Position { LEFT, TOP, RIGHT, BOTTOM }

    /** Lets the bubble move to the opposite side when it does not fit. */
    public enum Auto { AROUND, UP_AND_DOWN, LEFT_AND_RIGHT }

    private BubbleLayout mBubbleLayout;
    private View mContentView;
    private View mClickedView;
    private Position mPosition = Position.TOP;
    private Auto mAuto;
    private boolean mThroughEvent;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        mContentView = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        mClickedView = view;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        mPosition = position;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        mBubbleLayout = bubbleLayout;
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        mAuto = auto;
        return this;
    }

    /** isThroughEvent lets touches outside the bubble reach the screen below; cancelable closes it on such a touch. */
    public BubbleDialog setThroughEvent(boolean isThroughEvent, boolean cancelable) {
        mThroughEvent = isThroughEvent;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBubbleLayout == null) mBubbleLayout = new BubbleLayout(getContext());
        if (mContentView != null && mContentView.getParent() == null) mBubbleLayout.addView(mContentView);
        setContentView(mBubbleLayout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The screen behind is never dimmed in this stub; the real BubbleDialog dims it unless
        // setTransParentBackground() is called, a method this stub does not have.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (mThroughEvent) window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public void show() {
        super.show();
        place();
    }

    /** Puts the bubble beside the clicked view, its pointer aimed at the view's centre. */
    private void place() {
        Window window = getWindow();
        if (window == null || mClickedView == null) return;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int[] loc = new int[2];
        mClickedView.getLocationOnScreen(loc);
        int ax = loc[0], ay = loc[1], aw = mClickedView.getWidth(), ah = mClickedView.getHeight();
        Position position = mPosition;
        mBubbleLayout.setLook(look(position));
        mBubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int bw = mBubbleLayout.getMeasuredWidth(), bh = mBubbleLayout.getMeasuredHeight();
        if (mAuto != null) {
            boolean vertical = position == Position.TOP || position == Position.BOTTOM;
            if (vertical && mAuto != Auto.LEFT_AND_RIGHT) {
                if (position == Position.BOTTOM && ay + ah + bh > dm.heightPixels && ay >= bh) position = Position.TOP;
                else if (position == Position.TOP && ay < bh) position = Position.BOTTOM;
            } else if (!vertical && mAuto != Auto.UP_AND_DOWN) {
                if (position == Position.RIGHT && ax + aw + bw > dm.widthPixels && ax >= bw) position = Position.LEFT;
                else if (position == Position.LEFT && ax < bw) position = Position.RIGHT;
            }
            mBubbleLayout.setLook(look(position));
        }
        int x, y;
        switch (position) {
            case TOP: x = ax + aw / 2 - bw / 2; y = ay - bh; break;
            case BOTTOM: x = ax + aw / 2 - bw / 2; y = ay + ah; break;
            case LEFT: x = ax - bw; y = ay + ah / 2 - bh / 2; break;
            default: x = ax + aw; y = ay + ah / 2 - bh / 2; break;
        }
        x = Math.max(0, Math.min(x, dm.widthPixels - bw));
        y = Math.max(0, Math.min(y, dm.heightPixels - bh));
        boolean vertical = position == Position.TOP || position == Position.BOTTOM;
        mBubbleLayout.setLookPosition(vertical ? ax + aw / 2 - x : ay + ah / 2 - y);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.x = x;
        lp.y = y;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private static BubbleLayout.Look look(Position position) {
        switch (position) {
            case TOP: return BubbleLayout.Look.BOTTOM;
            case BOTTOM: return BubbleLayout.Look.TOP;
            case LEFT: return BubbleLayout.Look.RIGHT;
            default: return BubbleLayout.Look.LEFT;
        }
    }
}
