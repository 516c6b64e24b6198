package io.bhex.app.safe;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.geetest.deepknow.R;
import com.geetest.deepknow.core.RiskService;
import com.geetest.deepknow.utils.PageIds;
import com.geetest.deepknow.utils.PrefsUtil;

/**
 * Runs the DeepKnow risk check for one screen. Each activity gets its own instance, since each
 * destroys its own in onDestroy. A screen that runs the check is also tracked in full by the
 * DeepKnow LifecycleTracker.
 */
public class DeepKnowVerify {
    private final String pageKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    private DeepKnowVerify(Activity activity) {
        pageKey = PageIds.getPageKey(activity);
        PrefsUtil.putString(activity, pageKey, "1");
    }

    public static DeepKnowVerify getInstance(Activity activity) {
        return new DeepKnowVerify(activity);
    }

    /** Keeps the view's taps out of the tracker. */
    public void ignoreDPView(View view, String pageTag) {
        view.setTag(R.id.deepknow_tag_view_ignored, "1");
    }

    /** The result arrives on the main thread; nothing arrives after destroy. */
    public void verify(DeepSEListener listener) {
        handler.post(() -> {
            if (destroyed) return;
            String token = RiskService.verify(pageKey);
            listener.onResult(token);
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
