package io.bhex.sdk.account;

import android.text.TextUtils;

import io.bhex.sdk.account.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the logged-in user. Logging in saves the user the server returned; logging out (or an
 * expired session) clears it. Each change posts an EventLogin.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private UserInfoBean userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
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
        }
        EventBus.getDefault().post(new EventLogin(isLogin()));
    }

    public void clearUserInfo() {
        saveUserInfo(null);
    }
}
