package io.bhex.sdk;

import android.content.Context;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;

public class BhexSdk {

    /** The server says the session is gone: forget it and open the login screen. */
    public static void NoCookieNotity(Context context, LoginResultCallback callback) {
        HttpUtils.getInstance().clearCookies();
        UserManager.getInstance().clearUserInfo();
        UserInfo.LoginAndGoin(context, callback);
    }
}
