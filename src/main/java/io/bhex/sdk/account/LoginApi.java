/*
 * Each method sends one account request through the shared HttpUtils instance, with a form built
 * from parameter names each followed by its value, and the reply goes to the listener rather than
 * back to the caller. account() supplies the fields that name the account and join() adds the
 * step's own fields after them. The flows chain through ids the server returns: a send-code call's
 * reply carries an orderId that the matching check call posts back, and a login or reset step may
 * return a requestId that the next step must pass on. Only getUserInfo does work of its own,
 * saving the user before it hands the reply on.
 */
package io.bhex.sdk.account;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.FindPwdCheckResponse;
import io.bhex.sdk.account.bean.LoginVerifyResponse;
import io.bhex.sdk.account.bean.MobileCodeListBean;
import io.bhex.sdk.account.bean.OrderParamResponse;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.bean.TwoVerifyBean;
import io.bhex.baselib.network.response.BaseResponse;

/**
 * Account requests: log in, sign up, reset the password, and the codes and lists they need. An
 * account is an e-mail when isEmail, else a phone number under its national code.
 */
public class LoginApi {

    /**
     * The account's name and value pairs: two items, "email" and the address, or four, the
     * national code and the mobile number; nationalCode is ignored for e-mail.
     */
    private static String[] account(boolean isEmail, String nationalCode, String account) {
        return isEmail ? new String[]{"email", account} : new String[]{"national_code", nationalCode, "mobile", account};
    }

    /**
     * Makes a new array with a's items first and then b's, so each name stays next to its value;
     * for example ["email", "a@b"] joined with "captcha_response", "t" gives a four-item array.
     */
    private static String[] join(String[] a, String... b) {
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Log in with password; the token is the risk check's. */
    public static void loginVerify(boolean isEmail, String nationalCode, String account, String pwd, String token,
                                   SimpleResponseListener<LoginVerifyResponse> listener) {
        // isEmail picks both the URL and the account fields, so an e-mail login posts email,
        // password and captcha_response (6 items) and a phone login posts national_code, mobile,
        // password and captcha_response (8 items).
        HttpUtils.getInstance().doPost(isEmail ? Urls.API_LOGIN_EAMIL_VERIFY_URL : Urls.API_LOGIN_MOBILE_VERIFY_URL,
                HttpUtils.params(join(account(isEmail, nationalCode, account), "password", pwd, "captcha_response", token)), listener);
    }

    /** Second step of a login that needs a second factor. */
    public static void login(String requestId, String authType, String orderId, String verifyCode,
                             SimpleResponseListener<LoginVerifyResponse> listener) {
        // requestId and authType come from a loginVerify reply that has need2FA set; orderId is
        // the one returned by sendTwoVerifyCode for the code that was sent.
        HttpUtils.getInstance().doPost(Urls.API_LOGIN_URL, HttpUtils.params("request_id", requestId, "auth_type", authType,
                "order_id", orderId, "verify_code", verifyCode), listener);
    }

    /** Sends an SMS code to an existing account for quick login. */
    public static void sendQuickLoginCode(String nationalCode, String mobile, String token, SimpleResponseListener<OrderParamResponse> listener) {
        // Phone numbers only; the reply's orderId has to be posted with the code in quickLogin.
        HttpUtils.getInstance().doPost(Urls.API_GET_VERIFY_CODE_MOBILE_URL, HttpUtils.params("national_code", nationalCode,
                "mobile", mobile, "captcha_response", token), listener);
    }

    /**
     * Checks the SMS code; a reply with needPassword set carries the requestId that
     * quickLoginConfirm needs.
     */
    public static void quickLogin(String nationalCode, String mobile, String orderId, String code,
                                  SimpleResponseListener<LoginVerifyResponse> listener) {
        HttpUtils.getInstance().doPost(Urls.API_LOGIN_QUICK_AUTH_CREATE_URL, HttpUtils.params("national_code", nationalCode,
                "mobile", mobile, "order_id", orderId, "verify_code", code), listener);
    }

    public static void quickLoginConfirm(String requestId, String pwd, SimpleResponseListener<LoginVerifyResponse> listener) {
        // Finishes a quick login by posting the password under the requestId from quickLogin.
        HttpUtils.getInstance().doPost(Urls.API_LOGIN_QUICK_AUTH_CONFIRM_URL, HttpUtils.params("request_id", requestId,
                "password", pwd), listener);
    }

    /** Sends a sign-up code to an address that has no account yet. */
    public static void sendSignUpCode(boolean isEmail, String nationalCode, String account, String token,
                                      SimpleResponseListener<OrderParamResponse> listener) {
        // Unlike sendFindPwdCode, e-mail and phone use different URLs; the form has the same shape
        // in both.
        HttpUtils.getInstance().doPost(isEmail ? Urls.API_GET_BASIC_VERIFY_CODE_FIRST_EMAIL_URL : Urls.API_GET_BASIC_VERIFY_CODE_FIRST_MOBILE_URL,
                HttpUtils.params(join(account(isEmail, nationalCode, account), "captcha_response", token)), listener);
    }

    public static void signUp(boolean isEmail, String nationalCode, String account, String pwd, String pwd2, String orderId,
                              String code, String inviteCode, SimpleResponseListener<LoginVerifyResponse> listener) {
        // orderId comes from sendSignUpCode. pwd and pwd2 are posted as password1 and password2
        // and are not compared here; the invite code is posted alongside them.
        HttpUtils.getInstance().doPost(isEmail ? Urls.API_REGISTER_EMAIL_URL : Urls.API_REGISTER_MOBILE_URL,
                HttpUtils.params(join(account(isEmail, nationalCode, account), "password1", pwd, "password2", pwd2,
                        "order_id", orderId, "verify_code", code, "invite_code", inviteCode)), listener);
    }

    /** Sends a reset code to an existing account. */
    public static void sendFindPwdCode(boolean isEmail, String nationalCode, String account, String token,
                                       SimpleResponseListener<OrderParamResponse> listener) {
        // One URL for both kinds of account; only the account fields differ.
        HttpUtils.getInstance().doPost(Urls.API_SEND_VERIFY_CODE_FIND_PWD,
                HttpUtils.params(join(account(isEmail, nationalCode, account), "captcha_response", token)), listener);
    }

    public static void findPwdCheck(boolean isEmail, String nationalCode, String account, String orderId, String code,
                                    SimpleResponseListener<FindPwdCheckResponse> listener) {
        // When the reply has need2FA set, its requestId and authType go to sendTwoVerifyCode with
        // findPwd set and then to findPwdCheck2, and findPwd comes last.
        HttpUtils.getInstance().doPost(isEmail ? Urls.API_EMAIL_FIND_PWD_CHECK_1 : Urls.API_MOBILE_FIND_PWD_CHECK_1,
                HttpUtils.params(join(account(isEmail, nationalCode, account), "order_id", orderId, "verify_code", code)), listener);
    }

    /** Sends the second-factor code of a pending login, or with findPwd of a pending reset, where authType says. */
    public static void sendTwoVerifyCode(boolean findPwd, String requestId, String authType,
                                         SimpleResponseListener<OrderParamResponse> listener) {
        // With findPwd set the reset URL is used whatever authType is. Otherwise AUTH_EMAIL picks
        // the e-mail URL and any other value, null included, picks the mobile URL; calling equals
        // on the constant means a null authType does not throw.
        String url = findPwd ? Urls.API_SEND_VERIFY_CODE_FIND_PWD : TwoVerifyBean.AUTH_EMAIL.equals(authType)
                ? Urls.API_GET_VERIFY_CODE_EMAIL_AUTH_URL : Urls.API_GET_VERIFY_CODE_MOBILE_AUTH_URL;
        // Only the request id and auth type are posted; the server already holds the account under
        // that request.
        HttpUtils.getInstance().doPost(url, HttpUtils.params("request_id", requestId, "auth_type", authType), listener);
    }

    /** Checks the second factor of a reset request. */
    public static void findPwdCheck2(TwoVerifyBean verify, SimpleResponseListener<BaseResponse> listener) {
        // Every field is read from the bean, so verify has to carry the reset's requestId and
        // authType as well as the orderId and code of the code just sent.
        HttpUtils.getInstance().doPost(Urls.API_USER_FIND_PWD_CHECK_2, HttpUtils.params("request_id", verify.getRequest_id(),
                "auth_type", verify.getAuth_type(), "order_id", verify.getOrder_id(), "verify_code", verify.getVerify_code()), listener);
    }

    /** Sets the new password of a checked reset request. */
    public static void findPwd(String requestId, String pwd, String pwd2, SimpleResponseListener<BaseResponse> listener) {
        // requestId is the reset request that has already passed its checks; both passwords are
        // posted as given.
        HttpUtils.getInstance().doPost(Urls.API_USER_FIND_PWD, HttpUtils.params("request_id", requestId, "password1", pwd,
                "password2", pwd2), listener);
    }

    public static void getMobileCodeList(SimpleResponseListener<MobileCodeListBean> listener) {
        // No query fields; the reply is the list of national codes that the phone calls take.
        HttpUtils.getInstance().doGet(Urls.API_MOBILE_CODE_LIST_URL, null, listener);
    }

    /** Reloads the logged-in user and saves it. */
    public static void getUserInfo(SimpleResponseListener<UserInfoBean> listener) {
        HttpUtils.getInstance().doGet(Urls.API_USER_GET_BASE_INFO, null, new SimpleResponseListener<UserInfoBean>() {
            // The wrapper forwards each callback to the caller's listener unchanged; only
            // onSuccess adds a step.
            @Override
            public void onBefore() {
                listener.onBefore();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                // The user is saved only when the reply has a userId, so a reply without one
                // leaves the stored user as it is. Saving comes before the listener is called, so
                // the listener already sees the new user and the EventLogin has been posted.
                if (response != null && response.getUserId() != null) UserManager.getInstance().saveUserInfo(response);
                listener.onSuccess(response);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }
}
