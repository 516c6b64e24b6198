package io.bhex.app.view.anim;

import android.view.View;

public class AnimUtils {
    /** A short pulse that draws the eye to a field that just changed. */
    public static void onScaleAnimation(View view) {
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100).start()).start();
    }
}
