/*
 * Sends a reset code to an e-mail address or phone, then checks the code the user typed against
 * it. The send request's reply goes through the shared VerifyCodeCountDown listener, which stores
 * the returned order id in orderId and starts the resend countdown. findPasswdCheck refuses to run
 * until that id is set, so verifyFirstRequest must succeed first. A passed check gives the UI the
 * account details and the server's reply through checkSuccess.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.view.NewInputView;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.bean.FindPwdCheckResponse;

/**
 * First step of a password reset: send a code to the account, then check it.
 */
public class ForgetPasswdPresenter extends BasePresenter<ForgetPasswdPresenter.ForgetPasswdUI> {
    /**
     * The screen also provides the send-code label, which the countdown updates.
     */
    public interface ForgetPasswdUI extends AppUI, VerifyCodeCountDown.VerifyCodeUI {
        boolean isChinaMobile();

        void checkSuccess(boolean isEmail, String nationalCode, String account, FindPwdCheckResponse data);
    }

    /**
     * One timer per presenter: a repeated send cancels the running countdown and starts a new
     * 60-second wait.
     */
    private final VerifyCodeCountDown countDown = new VerifyCodeCountDown();
    /**
     * Stays empty until a send succeeds; the lambda in verifyFirstRequest is its only writer.
     */
    private String orderId = "";

    public void verifyFirstRequest(boolean isEmail, String nationalCode, NewInputView account, String token) {
        String name = account.getInputString();
        // No code is sent for an account in the wrong format. For example, with isChinaMobile
        // "13800000000" (11 digits starting with 1) passes, while "2380000000" fails.
        if (!VerifyCodeCountDown.isAccountValid(isEmail, getUI().isChinaMobile(), name)) {
            account.setError(getString(isEmail ? R.string.string_email_format_error : R.string.string_mobile_format_error));
            return;
        }
        LoginApi.sendFindPwdCode(isEmail, nationalCode, name, token, countDown.onCodeSent(getActivity(), getUI(), id -> orderId = id));
    }

    public void findPasswdCheck(boolean isEmail, String nationalCode, NewInputView account, NewInputView code) {
        // Without an order id there is no sent code for the server to match, so the user is asked
        // to send one first.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShort(getActivity(), getString(R.string.string_send_code_first));
            return;
        }
        // The same name goes both to the server and to checkSuccess, so the next step works on the
        // account that was checked.
        String name = account.getInputString();
        LoginApi.findPwdCheck(isEmail, nationalCode, name, orderId, code.getInputString(), new SimpleResponseListener<FindPwdCheckResponse>() {
            @Override
            public void onBefore() {
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(FindPwdCheckResponse response) {
                if (CodeUtils.isSuccess(response, true)) getUI().checkSuccess(isEmail, nationalCode, name, response);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showShort(getActivity(), getString(R.string.hint_network_not_connect));
            }
        });
    }
}
