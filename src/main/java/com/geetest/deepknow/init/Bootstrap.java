package com.geetest.deepknow.init;

import android.app.Application;
import android.content.Context;

import com.geetest.deepknow.collection.LifecycleTracker;
import com.geetest.deepknow.constants.Keys;
import com.geetest.deepknow.core.Config;
import com.geetest.deepknow.core.Reporter;
import com.geetest.deepknow.sensor.SensorTracker;
import com.geetest.deepknow.utils.PrefsUtil;
import com.geetest.deepknow.utils.Session;

/**
 * Entry point of the tracker. start runs from Application.onCreate, on the main thread;
 * init opens a session each time the app comes to the foreground.
 */
public final class Bootstrap {
    private static final long REPORT_INTERVAL_MS = 10000;

    private Bootstrap() {
    }

    public static void start(Application app) {
        Reporter reporter = new Reporter();
        LifecycleTracker tracker = new LifecycleTracker(new Session(), app, new Config(true, REPORT_INTERVAL_MS), reporter,
                new SensorTracker(app, reporter));
        app.registerActivityLifecycleCallbacks(tracker);
    }

    public static void init(Context context) {
        PrefsUtil.putString(context, Keys.SESSION_STATE, "active");
        PrefsUtil.putString(context, Keys.SESSION_TIME, String.valueOf(System.currentTimeMillis()));
    }
}
