/*
 * Sign-up form logic. On attach, it fetches the protocol links and whether an invite code is
 * required; checkInputContentFilled then uses the second. A code send through the shared
 * VerifyCodeCountDown stores its order id. signUp checks the account format, the password rule,
 * the password match and that id, stopping at the first failure. A successful reply saves the new
 * user as logged in; a failure passes the server's message to both registerFailed and setTips.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;
import android.widget.CheckBox;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.view.NewInputView;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.LoginVerifyResponse;
import io.bhex.sdk.account.bean.OrderParamResponse;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.ConfigBean;
import io.bhex.sdk.config.bean.IndexConfigBean;

/**
 * Signs up by e-mail or phone: sends the code, checks the form as the rules below say, and logs
 * the new account in.
 */
public class SignUpPresenter extends BasePresenter<SignUpPresenter.SignUpUI> {
    public interface SignUpUI extends AppUI, VerifyCodeCountDown.VerifyCodeUI {
        void registerSuccess();

        void registerFailed(String msg);

        boolean isChinaMobile();

        void showProtocolUrls(IndexConfigBean configBean);

        void updateInviteCodeSetting(boolean isRequired);

        void setTips(OrderParamResponse data);

        void hideKeyboard();
    }

    /** 8 to 20 characters with at least one letter and one digit. */
    static final String PASSWORD_RULE = "^(?=.*[A-Za-z])(?=.*\\d).{8,20}$";
    /**
     * A repeated send cancels the running timer and restarts the wait.
     */
    private final VerifyCodeCountDown countDown = new VerifyCodeCountDown();
    /**
     * Set by the reply to verifyFirstRequest and cleared by switchSignupWay; signUp will not run
     * while it is empty.
     */
    private String orderId = "";
    /**
     * Stays false until the config reply arrives, so until then the invite field counts as
     * optional.
     */
    private boolean inviteRequired;

    @Override
    public void onUIReady(BaseCoreActivity activity, SignUpUI ui) {
        super.onUIReady(activity, ui);
        // The two requests are independent, and each reply updates a different part of the UI, so
        // the order they arrive in does not matter.
        ConfigApi.getIndexConfig(new SimpleResponseListener<IndexConfigBean>() {
            @Override
            public void onSuccess(IndexConfigBean response) {
                if (CodeUtils.isSuccess(response)) getUI().showProtocolUrls(response);
            }
        });
        ConfigApi.getConfig(new SimpleResponseListener<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean response) {
                if (CodeUtils.isSuccess(response)) {
                    // Kept so that later form checks know whether the invite is required.
                    inviteRequired = response.isInviteCodeRequired();
                    getUI().updateInviteCodeSetting(inviteRequired);
                }
            }
        });
    }

    /** A code sent for one kind of account does not count for the other. */
    public void switchSignupWay(boolean isMobile) {
        orderId = "";
    }

    /** True when every field the form needs is filled and the agreement is accepted. */
    public boolean checkInputContentFilled(boolean isEmail, String nationalCode, NewInputView account, NewInputView pwd,
                                            NewInputView pwd2, NewInputView code, NewInputView invite, CheckBox protocol) {
        // Only checks for empty fields. With inviteRequired false, an empty invite still passes;
        // with it true, the same form fails.
        return !TextUtils.isEmpty(account.getInputString()) && !TextUtils.isEmpty(pwd.getInputString())
                && !TextUtils.isEmpty(pwd2.getInputString()) && !TextUtils.isEmpty(code.getInputString())
                && (!inviteRequired || !TextUtils.isEmpty(invite.getInputString())) && protocol.isChecked();
    }

    /** Marks the second password when it differs from the first. */
    public boolean checkPasswd(NewInputView pwd, NewInputView pwd2) {
        String p2 = pwd2.getInputStringNoTrim();
        // An empty second field counts as matching.
        boolean same = TextUtils.isEmpty(p2) || p2.equals(pwd.getInputStringNoTrim());
        // Passing "" clears an earlier mismatch mark.
        pwd2.setError(same ? "" : getString(R.string.string_pwd_not_match));
        return same;
    }

    public void verifyFirstRequest(boolean isEmail, String nationalCode, NewInputView account, String token) {
        String name = account.getInputString();
        if (!VerifyCodeCountDown.isAccountValid(isEmail, getUI().isChinaMobile(), name)) {
            account.setError(getString(isEmail ? R.string.string_email_format_error : R.string.string_mobile_format_error));
            return;
        }
        LoginApi.sendSignUpCode(isEmail, nationalCode, name, token, countDown.onCodeSent(getActivity(), getUI(), id -> orderId = id));
    }

    public void signUp(boolean isEmail, String nationalCode, NewInputView account, NewInputView pwd, NewInputView pwd2,
                       NewInputView code, NewInputView invite, CheckBox protocol) {
        String name = account.getInputString();
        String p = pwd.getInputStringNoTrim();
        // Only the first failed check marks its field before returning, so one error shows per
        // tap.
        if (!VerifyCodeCountDown.isAccountValid(isEmail, getUI().isChinaMobile(), name)) {
            account.setError(getString(isEmail ? R.string.string_email_format_error : R.string.string_mobile_format_error));
            return;
        }
        // For example, "pass1234" passes, "password" fails for lacking a digit, and any
        // 21-character text fails for length.
        if (!p.matches(PASSWORD_RULE)) {
            pwd.setError(getString(R.string.string_pwd_rule));
            return;
        }
        // checkPasswd has already marked the second field, so returning is enough.
        if (!checkPasswd(pwd, pwd2)) return;
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShort(getActivity(), getString(R.string.string_send_code_first));
            return;
        }
        getUI().hideKeyboard();
        // Both passwords are sent untrimmed, while the account, code and invite are read through
        // getInputString.
        LoginApi.signUp(isEmail, nationalCode, name, p, pwd2.getInputStringNoTrim(), orderId, code.getInputString(),
                invite.getInputString(), new SimpleResponseListener<LoginVerifyResponse>() {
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
                        // Saving the reply logs the new account in right after registering.
                        if (CodeUtils.isSuccess(response)) {
                            UserManager.getInstance().saveUserInfo(response);
                            getUI().registerSuccess();
                        } else {
                            // A null reply gives an empty message. The message is set on a new
                            // OrderParamResponse, which setTips receives.
                            OrderParamResponse tips = new OrderParamResponse();
                            tips.setMsg(response == null ? "" : response.getMsg());
                            getUI().registerFailed(tips.getMsg());
                            getUI().setTips(tips);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showShort(getActivity(), getString(R.string.hint_network_not_connect));
                    }
                });
    }
}
