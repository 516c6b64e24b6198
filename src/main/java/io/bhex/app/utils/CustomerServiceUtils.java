package io.bhex.app.utils;

import android.content.Context;
import android.text.TextUtils;

import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * The identity the support chat shows for the user.
 */
public class CustomerServiceUtils {
    private static String identity;

    /** The logged-in user's e-mail, else phone, else id. */
    public static void setZendeskIdentify(Context context) {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        identity = !TextUtils.isEmpty(user.getEmail()) ? user.getEmail()
                : !TextUtils.isEmpty(user.getMobile()) ? user.getMobile() : user.getUserId();
    }

    public static String getIdentity() {
        return identity;
    }
}
