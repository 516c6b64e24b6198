// Stand-in for the GeeTest v4 captcha client: every challenge passes and hands back a token.
package com.geetest.captcha;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Captcha4Client {
    public interface Listener {
        void onSuccess(String token);

        void onFailure(String error);
    }

    private final String captchaId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public Captcha4Client(String captchaId) {
        this.captchaId = captchaId;
    }

    /**
     * Always succeeds unless destroyed, with no challenge shown; a real captcha's outcome depends
     * on the user.
     */
    public void verify(Listener listener) {
        handler.post(() -> {
            if (destroyed) listener.onFailure("destroyed");
            else listener.onSuccess("gt4." + captchaId + "." + UUID.randomUUID());
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
