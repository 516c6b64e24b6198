/*
 * Checks a new password on the device and then submits it for a reset request. The password must
 * match SignUpPresenter.PASSWORD_RULE and must equal the confirmation field, with both compared
 * untrimmed. If either check fails, that field is marked and no request is sent. The UI hears only
 * of a reply that CodeUtils counts as a success, through findPasswdSuccess.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.view.NewInputView;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;

/**
 * Last step of a password reset: the new password, under the sign-up rules, for a checked
 * reset request.
 */
public class FindPasswdPresenter extends BasePresenter<FindPasswdPresenter.FindPasswdUI> {
    public interface FindPasswdUI extends AppUI {
        void findPasswdSuccess();
    }

    public void findPasswd(String requestId, NewInputView pwd, NewInputView pwd2) {
        String p = pwd.getInputStringNoTrim();
        // The text is untrimmed, so spaces count toward the rule. For example, "abc12345" passes
        // (8 characters with a letter and a digit), while "12345678" fails because it has no
        // letter.
        if (!p.matches(SignUpPresenter.PASSWORD_RULE)) {
            pwd.setError(getString(R.string.string_pwd_rule));
            return;
        }
        if (!p.equals(pwd2.getInputStringNoTrim())) {
            pwd2.setError(getString(R.string.string_pwd_not_match));
            return;
        }
        // The one checked password goes as both the password and its confirmation, because the
        // line above has already shown that the two fields are equal.
        LoginApi.findPwd(requestId, p, p, new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onBefore() {
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // A reply that is not a success stops here, and the screen stays open for another
                // try.
                if (CodeUtils.isSuccess(response, true)) getUI().findPasswdSuccess();
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showShort(getActivity(), getString(R.string.hint_network_not_connect));
            }
        });
    }
}
