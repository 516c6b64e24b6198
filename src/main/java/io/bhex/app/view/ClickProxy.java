package io.bhex.app.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the previous one passed on is at least INTERVAL ms old.
 */
public class ClickProxy implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private final View.OnClickListener origin;
    private long lastClick = -INTERVAL;

    public ClickProxy(View.OnClickListener origin) {
        this.origin = origin;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= INTERVAL) {
            lastClick = now;
            origin.onClick(v);
        }
    }
}
