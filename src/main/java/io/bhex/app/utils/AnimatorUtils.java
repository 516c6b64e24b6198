package io.bhex.app.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {
    /** Turns the view around its vertical centre line from one angle to another. */
    public static void rotateAnimRun(View view, float from, float to) {
        if (view == null) {
            return;
        }
        ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(200).start();
    }
}
