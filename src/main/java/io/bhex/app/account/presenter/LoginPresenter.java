/*
 * Handles both login forms: account with password, and phone with an SMS code ("quick" mode).
 * Every login request ends in LoginListener, which picks the next step from the reply: ask for a
 * password, open the second-factor screen, or save the user. Quick login needs the order id from
 * the send request in quickLoginVerify, and a mode switch clears it. The account last used in each
 * mode, and the quick-mode area code, are kept in SP.
 */
package io.bhex.app.account.presenter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.NewInputView;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.SP;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.LoginVerifyResponse;

/**
 * Logs in with account and password, or with phone and SMS code (which may then ask for the
 * password). The area code comes as text without "+" except from the TextView calls, which strip
 * it here.
 */
public class LoginPresenter extends BasePresenter<LoginPresenter.LoginUI> {
    public interface LoginUI extends AppUI, VerifyCodeCountDown.VerifyCodeUI {
        void needPasswdAndGoVerifyPasswd(String requestId);

        int getTwoVerifyRequestCode();

        void loginSuccess();

        void loginFailed(String error);

        void hideKeyboard();

        void setAccount(String account);

        String getMobileCode();

        void setMobileCode(String mobileCode);
    }

    /**
     * A repeated send cancels the running timer and restarts the 60-second wait.
     */
    private final VerifyCodeCountDown countDown = new VerifyCodeCountDown();
    /**
     * Set only by the reply to quickLoginVerify and cleared by switchSignupWay. login takes its
     * own orderId parameter, so the field is not read there.
     */
    private String orderId = "";

    /**
     * Separate keys let each mode remember its own account. For example, quick mode reads and
     * writes "login_account_quick".
     */
    private static String accountKey(boolean isQuickMode) {
        return isQuickMode ? "login_account_quick" : "login_account";
    }

    /** Fills the account last used in this mode, and in quick mode its area code. */
    public void setLoginAccount(boolean isQuickMode, NewInputView accountEdit) {
        accountEdit.setInputString(SP.get(accountKey(isQuickMode), ""));
        String mobileCode = SP.get("login_mobile_code", "");
        // An empty stored area code leaves the UI's current code as it is.
        if (isQuickMode && !mobileCode.isEmpty()) getUI().setMobileCode(mobileCode);
    }

    public void saveLoginAccount(boolean isQuickMode, String account) {
        SP.set(accountKey(isQuickMode), account);
        // Only quick mode stores the area code, and it reads it from the UI at save time.
        if (isQuickMode) SP.set("login_mobile_code", getUI().getMobileCode());
    }

    /** A mode switch drops the code sent in the other mode. */
    public void switchSignupWay(boolean isQuickMode) {
        orderId = "";
    }

    public boolean checkInputContentLegality(boolean isAccountPwdMode, String nationalCode, NewInputView account, NewInputView pwd) {
        // Only checks that the fields are not empty; formats are left to the server.
        return !TextUtils.isEmpty(account.getInputString()) && !TextUtils.isEmpty(pwd.getInputString());
    }

    public boolean checkQuickLoginInputContentLegality(boolean isAccountPwdMode, String nationalCode, NewInputView phone, NewInputView code) {
        return !TextUtils.isEmpty(phone.getInputString()) && !TextUtils.isEmpty(code.getInputString());
    }

    public void loginVerify(boolean isAccountPwdMode, String nationalCode, NewInputView account, NewInputView pwd, String token) {
        String name = account.getInputString();
        LoginApi.loginVerify(name.contains("@"), nationalCode, name, pwd.getInputStringNoTrim(), token, new LoginListener());
    }

    public void login(boolean isAccountPwdMode, String nationalCode, NewInputView account, NewInputView pwd, String token,
                      String requestId, String authType, String orderId, String verifyCode) {
        // The step after the second factor: only the request id, auth type, order id and code go
        // to the server, not the form fields.
        LoginApi.login(requestId, authType, orderId, verifyCode, new LoginListener());
    }

    public void quickLoginVerify(TextView mobileCodeTv, NewInputView phone, String token) {
        // The "+" shown in the label is stripped, so "+86" is sent as "86".
        String cc = mobileCodeTv.getText().toString().replace("+", "");
        LoginApi.sendQuickLoginCode(cc, phone.getInputString(), token, countDown.onCodeSent(getActivity(), getUI(), id -> orderId = id));
    }

    public void requestQuickLogin(TextView mobileCodeTv, String phone, String smsCode) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShort(getActivity(), getString(R.string.string_send_code_first));
            return;
        }
        LoginApi.quickLogin(mobileCodeTv.getText().toString().replace("+", ""), phone, orderId, smsCode, new LoginListener());
    }

    public void requestQuickLoginConfirm(AlertDialog dialog, String requestId, String password) {
        // On top of the shared handling, the password dialog closes only on success, so after a
        // failure it stays open for another try.
        LoginApi.quickLoginConfirm(requestId, password, new LoginListener() {
            @Override
            public void onSuccess(LoginVerifyResponse response) {
                if (CodeUtils.isSuccess(response)) dialog.dismiss();
                super.onSuccess(response);
            }
        });
    }

    /**
     * Every login step ends here: the user is saved, or the next step is asked for (the password,
     * or the second factor on its own screen). A reply with neither is a failure.
     */
    private class LoginListener extends SimpleResponseListener<LoginVerifyResponse> {
        @Override
        public void onBefore() {
            getUI().showProgressDialog("", "");
        }

        @Override
        public void onFinish() {
            getUI().dismissProgressDialog();
        }

        @Override
        public void onSuccess(LoginVerifyResponse response) {
            // The checks run in this order, so a reply flagged for both a password and 2FA asks
            // for the password first.
            if (!CodeUtils.isSuccess(response, true)) {
                // A null reply still reaches loginFailed, with an empty message.
                getUI().loginFailed(response == null ? "" : response.getMsg());
            } else if (response.isNeedPassword()) {
                getUI().needPasswdAndGoVerifyPasswd(response.getRequestId());
            } else if (response.isNeed2FA()) {
                // The second factor gets its own screen; getTwoVerifyRequestCode supplies the
                // request code its result comes back under.
                IntentUtils.goLoginTwoVerify(getActivity(), getUI().getTwoVerifyRequestCode(), response.getRequestId(), response.getAuthType());
            } else if (TextUtils.isEmpty(response.getUserId())) {
                ToastUtils.showShort(getActivity(), getString(R.string.string_login_failed));
                getUI().loginFailed(getString(R.string.string_login_failed));
            } else {
                getUI().hideKeyboard();
                // The user is saved before loginSuccess, so the success handler already sees the
                // logged-in user.
                UserManager.getInstance().saveUserInfo(response);
                getUI().loginSuccess();
            }
        }

        @Override
        public void onError(Throwable error) {
            // A network error shows only a toast; loginFailed is not called.
            ToastUtils.showShort(getActivity(), getString(R.string.hint_network_not_connect));
        }
    }
}
