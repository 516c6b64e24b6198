/*
 * Sets up process-wide state once when the app starts: the skin engine with its night strategy and
 * inflater, the night skin when dark mode is on, the server URL configuration, the remote app
 * config and the Geetest Bootstrap SDK.
 */
package io.bhex.app.app;

import android.os.Handler;
import android.os.Looper;

import com.geetest.deepknow.init.Bootstrap;

import io.bhex.app.skin.SkinInflater;
import io.bhex.app.skin.support.load.NightDrawableLoader;
import io.bhex.app.utils.CommonUtil;
import io.bhex.baselib.core.BaseApplication;
import skin.support.SkinCompatManager;
import io.bhex.sdk.Urls;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.data_manager.AppConfigManager;

/**
 * The app's start: what every screen relies on is set up here.
 */
public class BHexApplication extends BaseApplication {
    /**
     * Created when the class loads and bound to the main looper, so work posted through
     * getMainHandler runs on the UI thread whichever thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SkinCompatManager.withoutActivity(this)
                .addStrategy(NightDrawableLoader.getInstance())
                .addInflater(new SkinInflater());
        // The night skin is loaded after the strategy is registered, because loadSkin names that
        // strategy by its key.
        if (CommonUtil.isBlackMode()) {
            SkinCompatManager.getInstance().loadSkin("night", NightDrawableLoader.SKIN_LOADER_STRATEGY_NIGHT_DRAWABLE);
        }
        UrlsConfig.init(this);
        Urls.initBrokerUrls();
        AppConfigManager.GetInstance().loadConfig();
        Bootstrap.start(this);
    }
}
