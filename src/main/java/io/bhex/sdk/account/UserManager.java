package io.bhex.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.bhex.baselib.core.BaseApplication;
import io.bhex.sdk.account.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the logged-in user, kept in preferences across restarts like the session cookie. Logging
 * in saves the user the server returned; logging out (or an expired session) clears it. Each
 * change posts an EventLogin.
 */
public class UserManager {
    private static final String KEY = "user_info";
    private static UserManager instance;
    private UserInfoBean userInfo;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            instance.userInfo = new Gson().fromJson(prefs().getString(KEY, "null"), UserInfoBean.class);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public synchronized boolean isLogin() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getUserId());
    }

    /** Never null: a logged-out user is an empty bean. */
    public synchronized UserInfoBean getUserInfo() {
        return userInfo == null ? new UserInfoBean() : userInfo;
    }

    public String getUserId() {
        return getUserInfo().getUserId();
    }

    public String getDefaultAccountId() {
        return getUserInfo().getDefaultAccountId();
    }

    /** No fingerprint lock exists in this app, so the cookies are never held back for one. */
    public boolean isFingerSetOpenStatus() {
        return false;
    }

    public boolean isFingerAuthStatus() {
        return false;
    }

    public void saveUserInfo(UserInfoBean info) {
        synchronized (this) {
            userInfo = info;
            prefs().edit().putString(KEY, new Gson().toJson(info)).apply();
        }
        EventBus.getDefault().post(new EventLogin(isLogin()));
    }

    public void clearUserInfo() {
        saveUserInfo(null);
    }
}
