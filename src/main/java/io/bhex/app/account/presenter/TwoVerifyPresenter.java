/*
 * Handles the second factor for a login or a password reset. sendCode asks for a code for the
 * given request and auth type, and keeps the returned order id. verify needs a typed code and,
 * unless the auth type is TwoVerifyBean.AUTH_GA, a sent code as well. At login (findPwd false) the
 * bundle goes straight to the UI; for a reset, the server checks it first, and verifySuccess
 * follows only on success.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.trade.bean.TwoVerifyBean;

/**
 * The second factor of a login or a password reset: sends its code (none for Google
 * Authenticator), then hands the code to the login, or has the server check it for the reset.
 */
public class TwoVerifyPresenter extends BasePresenter<TwoVerifyPresenter.TwoVerifyUI> {
    public interface TwoVerifyUI extends AppUI, VerifyCodeCountDown.VerifyCodeUI {
        void verifySuccess(TwoVerifyBean verifyBean);
    }

    private final VerifyCodeCountDown countDown = new VerifyCodeCountDown();
    /**
     * Stays empty for AUTH_GA, which sends no code, and then goes into the bean empty.
     */
    private String orderId = "";

    public void sendCode(boolean findPwd, String requestId, String authType) {
        LoginApi.sendTwoVerifyCode(findPwd, requestId, authType, countDown.onCodeSent(getActivity(), getUI(), id -> orderId = id));
    }

    public void verify(boolean findPwd, String requestId, String authType, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_verify));
            return;
        }
        // For example, with authType AUTH_GA and no send, the empty orderId is accepted; any other
        // auth type needs a code sent first.
        if (TextUtils.isEmpty(orderId) && !TwoVerifyBean.AUTH_GA.equals(authType)) {
            ToastUtils.showShort(getActivity(), getString(R.string.string_send_code_first));
            return;
        }
        TwoVerifyBean verifyBean = new TwoVerifyBean(requestId, authType, orderId, code);
        if (!findPwd) {
            // Login mode makes no server call here. The bean carries the requestId, authType,
            // orderId and code, the same values LoginPresenter.login takes.
            getUI().verifySuccess(verifyBean);
            return;
        }
        LoginApi.findPwdCheck2(verifyBean, new SimpleResponseListener<BaseResponse>() {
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
                // After the server accepts the code, the same bean goes to the UI.
                if (CodeUtils.isSuccess(response, true)) getUI().verifySuccess(verifyBean);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showShort(getActivity(), getString(R.string.hint_network_not_connect));
            }
        });
    }
}
