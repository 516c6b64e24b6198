/*
 * Inserts a frame layout between a window's root view group and its first child so that touches
 * passing down the hierarchy can be observed. The constructor moves the child into this layout and
 * puts the layout back at index 0. The intercept hook passes each finger-up event to the lifecycle
 * tracker without consuming it.
 */
package com.geetest.deepknow.collection;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DPCoverFrameLayout extends FrameLayout {
    private final Context context;
    private LifecycleTracker tracker;

    public DPCoverFrameLayout(final Context context,
                              final ViewGroup rootView,
                              LifecycleTracker tracker) {
        super(context);
        this.tracker = tracker;
        this.context = context;

        View child = rootView.getChildAt(0);                // fetch direct child.
        // Focus is read before the child is detached and requested again after it is re-attached,
        // because moving the child out of the window can drop its focused view.
        View focus = child.findFocus();
        rootView.removeViewAt(0);                           // detach the view from parent.
        addView(child);                                     // attach child to this view.

        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.removeView(this);
        rootView.addView(this, 0);
        if (focus != null)
            focus.requestFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            tracker.findTouchedView(event);
        // Returning the superclass result keeps this layout transparent, so children still receive
        // every touch as before.
        return super.onInterceptTouchEvent(event);
    }
}
