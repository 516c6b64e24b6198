package io.bhex.sdk.account;

/**
 * What a screen does once the user has logged in (or has given up on it). Subclasses override
 * what they need.
 */
public class LoginResultCallback {
    public void onLoginSucceed() {
    }

    public void onLoginFailed() {
    }
}
