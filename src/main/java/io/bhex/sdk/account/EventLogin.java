package io.bhex.sdk.account;

/**
 * EventBus event posted when the user logs in or out.
 */
public class EventLogin {
    public final boolean isLogin;

    public EventLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
