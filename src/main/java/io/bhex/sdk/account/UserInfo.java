package io.bhex.sdk.account;

import android.content.Context;
import android.content.Intent;

/**
 * Login state checks for screens, and the way to send the user to log in first.
 */
public class UserInfo {
    static final String LOGIN_ACTIVITY = "io.bhex.app.account.ui.LoginActivity";

    public static boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /** When logged out, opens login for the callback (which may be null) and returns false. */
    public static boolean isLogin(Context context, LoginResultCallback callback) {
        if (isLogin()) return true;
        goLogin(context, callback);
        return false;
    }

    /** Runs the callback now when logged in, else after the user logs in. */
    public static void LoginAndGoin(Context context, LoginResultCallback callback) {
        if (isLogin()) {
            if (callback != null) callback.onLoginSucceed();
        } else {
            goLogin(context, callback);
        }
    }

    private static void goLogin(Context context, LoginResultCallback callback) {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (callback != null) intent.putExtra("login_callback", new LoginResultCarrier(callback));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
