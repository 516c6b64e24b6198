package com.geetest.deepknow.utils;

/**
 * Whether the app is in the background. It starts there, since no activity is visible yet.
 */
public class Session {
    private volatile boolean background = true;

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
