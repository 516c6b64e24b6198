/*
 * Wraps one Captcha4Client per instance: verifyWithRunnable starts a check and, on success, posts
 * the given work to the activity's UI thread, while onDestroy releases the client.
 */
package io.bhex.app.utils.gt;

import android.app.Activity;
import android.content.res.Configuration;

import com.geetest.captcha.Captcha4Client;

import io.bhex.baselib.utils.ToastUtils;

/**
 * Shows the GeeTest v4 captcha for an activity and runs the given work on the UI thread once it
 * passes.
 */
public class GTCaptcha4Instance {
    private final Activity activity;
    private Captcha4Client client;

    public GTCaptcha4Instance(String captchaId, Activity activity) {
        this.activity = activity;
        this.client = new Captcha4Client(captchaId);
    }

    public void verifyWithRunnable(Runnable onPassed) {
        // After onDestroy the client is null and verification does nothing.
        if (client == null) return;
        client.verify(new Captcha4Client.Listener() {
            @Override
            public void onSuccess(String token) {
                // Skipped once the activity is finishing, so the work never runs for a closing
                // screen.
                if (!activity.isFinishing()) activity.runOnUiThread(onPassed);
            }

            @Override
            public void onFailure(String error) {
                // The failure text is shown as a short toast; onPassed is not run.
                ToastUtils.showShort(error);
            }
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
        if (client != null) client.destroy();
        client = null;
    }
}
