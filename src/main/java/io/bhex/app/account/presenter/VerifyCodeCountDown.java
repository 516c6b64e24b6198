package io.bhex.app.account.presenter;

import android.app.Activity;
import android.os.CountDownTimer;

import java.util.function.Consumer;

import io.bhex.app.R;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.bean.OrderParamResponse;

/**
 * The 60-second wait after a code is sent: the send-code label shows the seconds left and comes
 * back when they run out.
 */
public class VerifyCodeCountDown {
    /** A screen with a send-code label. */
    public interface VerifyCodeUI {
        void setAuthTv(String text);

        void setAuthTvStatus(boolean enabled);
    }

    private CountDownTimer timer;

    void start(VerifyCodeUI ui, String format, String idleText) {
        if (timer != null) timer.cancel();
        ui.setAuthTvStatus(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ui.setAuthTv(String.format(format, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                ui.setAuthTv(idleText);
                ui.setAuthTvStatus(true);
            }
        }.start();
    }

    /**
     * The reply to a send-code request: its order id goes to onSent and the wait starts; a failed
     * request shows the network message.
     */
    SimpleResponseListener<OrderParamResponse> onCodeSent(Activity activity, VerifyCodeUI ui, Consumer<String> onSent) {
        return new SimpleResponseListener<OrderParamResponse>() {
            @Override
            public void onSuccess(OrderParamResponse response) {
                if (CodeUtils.isSuccess(response, true)) {
                    onSent.accept(response.getOrderId());
                    start(ui, activity.getString(R.string.string_resend_after), activity.getString(R.string.string_get_verify_code));
                }
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showShort(activity, activity.getString(R.string.hint_network_not_connect));
            }
        };
    }

    /** An e-mail address, or with isChinaMobile an 11-digit number starting with 1, else 5-15 digits. */
    static boolean isAccountValid(boolean isEmail, boolean isChinaMobile, String account) {
        if (isEmail) return android.util.Patterns.EMAIL_ADDRESS.matcher(account).matches();
        return account.matches(isChinaMobile ? "1\\d{10}" : "\\d{5,15}");
    }
}
