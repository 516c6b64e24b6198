/*
 * Decides whether a server BaseResponse counts as a success: the code must be empty, "200" or "0"
 * (any letter case) and the message must be empty. The overloads run the same test and can add
 * side effects on failure. One shows a toast with the server message, or a fallback that carries
 * the code. The deprecated one can also fire the SDK's not-logged-in notification. isLogonExpires
 * looks only at whether the code equals ERROR_CODE.NO_LOGIN's code.
 */
package io.bhex.baselib.network.Utils;

import android.content.Context;
import android.text.TextUtils;

import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.account.bean.enums.ERROR_CODE;

public class CodeUtils {

    /**
     * Both conditions must hold, so code "200" with msg "ok" returns false. A null response is
     * false.
     */
    public static boolean isSuccess(BaseResponse response) {
        if (response == null) {
            return false;
        }
        if ((TextUtils.isEmpty(response.getCode()) || response.getCode().equalsIgnoreCase("200") || response.getCode().equalsIgnoreCase("0")) && TextUtils.isEmpty(response.getMsg())) {
            return true;
        }
      return false;
    }

    /**
     * On failure with isShowToast set, the toast shows the server message, or for an empty message
     * a retry text with the code, e.g. "Please try again later [500]". A null response returns
     * false with no toast.
     */
    public static boolean isSuccess(BaseResponse response, boolean isShowToast) {
        if (response == null) {
            return false;
        }
        if ((TextUtils.isEmpty(response.getCode()) || response.getCode().equalsIgnoreCase("200") || response.getCode().equalsIgnoreCase("0")) && TextUtils.isEmpty(response.getMsg())) {
            return true;
        } else {
          if (isShowToast) {
            String msg = response.getMsg();
            if (!TextUtils.isEmpty(msg)) {
              ToastUtils.showShort(msg);
            } else {
              ToastUtils.showShort("Please try again later [" + response.getCode() + "]");
            }
          }
        }
        return false;
    }

    /**
     * The toast and the no-login notification are decided separately, so one failing response can
     * trigger both. The context is passed only to NoCookieNotity.
     */
    @Deprecated
    public static boolean isSuccess(Context context, BaseResponse response, boolean showDialog, boolean isNoLogInShowDialog) {
        if (response == null) {
            return false;
        }
        if ((TextUtils.isEmpty(response.getCode()) || response.getCode().equalsIgnoreCase("200") || response.getCode().equalsIgnoreCase("0")) && TextUtils.isEmpty(response.getMsg())) {
            return true;
        } else {
            if (showDialog) {
                String msg = response.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                } else {
                    ToastUtils.showShort("Please try again later [" + response.getCode() + "]");
                }
            }
            // The empty check keeps equals off a null code. This branch runs even when showDialog
            // is false.
            if (isNoLogInShowDialog && !TextUtils.isEmpty(response.getCode()) && response.getCode().equals(ERROR_CODE.NO_LOGIN.getCode())) {
                BhexSdk.NoCookieNotity(context, null);
            }
        }
        return false;
    }

    /**
     * The comparison is exact and case-sensitive, unlike the success test's equalsIgnoreCase. A
     * null response, or a null or empty code, gives false.
     */
    public static boolean isLogonExpires(BaseResponse response) {
        if (response == null || TextUtils.isEmpty(response.getCode())) {
            return false;
        }
        if (response.getCode().equals(ERROR_CODE.NO_LOGIN.getCode())) {
            return true;
        }
        return false;
    }
}
