package com.geetest.deepknow.constants;

/**
 * Preference keys of the current tracking session.
 */
public final class Keys {
    public static final String SESSION_STATE = "dk_session_state";
    public static final String SESSION_PAGE = "dk_session_page";
    public static final String SESSION_TIME = "dk_session_time";

    private Keys() {
    }
}
