/*
 * Listens to activity lifecycle callbacks to report app start, resume and stop events, and to
 * report clicks on the views of started activities. On every start except the first it gathers the
 * window's leaf views, hooks list and web views, may start sensor sampling, and wraps the content
 * in a cover layout. A counter guarded by a lock detects moves between foreground and background.
 * The cover layout sends touches back through findTouchedView, where they are hit-tested against
 * the gathered views. A handler loop, started once, flushes the reporter at the configured
 * interval.
 */
package com.geetest.deepknow.collection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.geetest.deepknow.R;
import com.geetest.deepknow.constants.Keys;
import com.geetest.deepknow.core.Config;
import com.geetest.deepknow.core.Reporter;
import com.geetest.deepknow.init.Bootstrap;
import com.geetest.deepknow.listener.AdapterCallbacks.ItemClickCallback;
import com.geetest.deepknow.listener.AdapterCallbacks.ItemSelectedCallback;
import com.geetest.deepknow.listener.ItemClickWrapper;
import com.geetest.deepknow.listener.ItemSelectedWrapper;
import com.geetest.deepknow.sensor.SensorTracker;
import com.geetest.deepknow.utils.PageIds;
import com.geetest.deepknow.utils.PrefsUtil;
import com.geetest.deepknow.utils.Session;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves every activity, so the page key, title, collected views and activity
 * reference always describe the most recently started activity.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private boolean hasStarted = false;
    private Config config;
    /**
     * Number of activities currently between started and stopped. For example, A starts (0→1,
     * start payload), B starts (1→2), A stops (2→1), B stops (1→0, background and stop payload).
     */
    private Integer startedCount = 0;
    private Session session;
    private final Handler handler = new Handler();
    private Context context;
    private final List<View> visibleViews = new ArrayList<>();
    private String pageKey;
    private String pageTitle;
    private Reporter reporter;
    /**
     * A weak reference, so holding the last activity does not keep it alive after it is destroyed.
     * It is set only on starts after the first.
     */
    private WeakReference activityRef = null;
    /**
     * Cleared at the end of the first start, so the first activity never gets a cover layout, view
     * collection or sensor sampling.
     */
    private boolean firstLaunch = true;
    private boolean coverNeeded = false;
    private boolean initialized = false;
    private final Object lock = new Object();
    private SensorTracker sensorTracker;

    public LifecycleTracker(Session session, Context context, Config config, Reporter reporter, SensorTracker sensorTracker) {
        this.session = session;
        this.context = context;
        this.config = config;
        this.reporter = reporter;
        this.sensorTracker = sensorTracker;
        initialized = false;
    }

    /**
     * Sampling is enabled for a page only when a non-empty preference is stored under its page key
     * and the config enables sensors. Both conditions must hold.
     */
    private boolean isEnabledFor(String pageKey) {
        return !TextUtils.isEmpty(PrefsUtil.getString(context, pageKey, "")) && config.isSensorEnabled();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        pageKey = PageIds.getPageKey(activity);
        pageTitle = PageIds.getPageTitle(activity);
        if (!firstLaunch) {
            // This is recomputed on every start, and the pause handler uses it to decide whether
            // sampling must be stopped.
            coverNeeded = isEnabledFor(pageKey);
            if (coverNeeded)
                sensorTracker.startCollecting(200, activity);
            activityRef = new WeakReference<>(activity);
            View rootView = activity.getWindow().getDecorView();
            collectViews(rootView);
            if (rootView instanceof ViewGroup) {
                ViewGroup rootViewGroup = ((ViewGroup) rootView);
                // This skips pages that already have a cover, for example when the same activity
                // is started again, so cover layouts never nest.
                if (!(rootViewGroup.getChildAt(0) instanceof DPCoverFrameLayout)) {
                    coverWith(rootViewGroup);
                }
            }
        }
        synchronized (lock){
            // Only the 0→1 transition counts as entering the foreground. Starts while another
            // activity is already started only raise the counter.
            if (startedCount == 0) {
                boolean isBackGround = session.isBackground();
                if (isBackGround) {
                    session.setBackground(false);
                    // Returning from background re-runs the SDK initialisation before the start
                    // payload is reported.
                    Bootstrap.init(context);
                }
                try {
                    startPollingOnce();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // hasStarted is false only for the first start payload of this tracker's life.
                // Later foreground entries report it as true.
                reporter.report(PayloadBuilder.buildStartPayload(hasStarted, isBackGround, pageKey, pageTitle));
                hasStarted = true;
            }
            startedCount += 1;
        }
        firstLaunch = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This uses the page key and title saved by the latest start, not values read from this
        // activity.
        reporter.report(PayloadBuilder.buildResumePayload(context, pageKey, pageTitle));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing here means touches after a pause hit nothing until the next start collects
        // views again.
        visibleViews.clear();
        if (!firstLaunch && coverNeeded)
            sensorTracker.stopCollecting();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (lock){
            startedCount -= 1;
            if (startedCount == 0) {
                session.setBackground(true);
                // Session keys are removed only when the last started activity stops, i.e. when
                // the app goes to background.
                clearKeys();
                reporter.report(PayloadBuilder.buildStopPayload(pageKey, pageTitle));
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Walks the tree depth-first and keeps only leaf views, in child-index order. WebViews and
     * AdapterViews are not descended into; their listeners are hooked instead, so their rows are
     * never hit-tested.
     */
    private void collectViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group instanceof WebView || group instanceof AdapterView) {
                hookListeners(group);
            } else {
                for (int i = 0, count = group.getChildCount(); i < count; ++i) {
                    collectViews(group.getChildAt(i));
                }
            }

        } else {
            visibleViews.add(view);
        }
    }

    private DPCoverFrameLayout coverWith(ViewGroup target) {
        if (activityRef.get() == null) return null;
        return new DPCoverFrameLayout((Activity) activityRef.get(), target, this);
    }

    /**
     * A WebView is reported once for each start, and only when it has a non-empty URL, with index
     * 0 and no child.
     */
    private void hookListeners(ViewGroup view) {
        if (view instanceof WebView) {
            WebView mWebView = (WebView) view;
            try {
                if (!TextUtils.isEmpty(mWebView.getUrl()))
                    reportClick(mWebView, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view instanceof AdapterView) {
            AdapterView hostView = (AdapterView) view;
            AdapterView.OnItemClickListener origClick = hostView.getOnItemClickListener();
            // The listener is wrapped only if one exists and is not already a wrapper. Repeated
            // starts therefore do not stack wrappers, and adapters without a listener are not
            // tracked.
            if (origClick != null && !(origClick instanceof ItemClickWrapper)) {
                hostView.setOnItemClickListener(new ItemClickWrapper(origClick, new ItemClickCallback() {
                    @Override
                    public void onItemClick(View hostView, int index, View child) {
                        reportClick(hostView, index, child);
                    }
                }));
            }

            // Selections are reported through the same click path as item clicks, with the
            // selected position and view.
            AdapterView.OnItemSelectedListener origSelect = hostView.getOnItemSelectedListener();
            if (origSelect != null && !(origSelect instanceof ItemSelectedWrapper)) {
                hostView.setOnItemSelectedListener(new ItemSelectedWrapper(origSelect, new ItemSelectedCallback() {
                    @Override
                    public void onItemSelected(View hostView, int index, View child) {
                        reportClick(hostView, index, child);
                    }

                    @Override
                    public void onNothingSelected() {
                    }
                }));
            }
        }
    }

    private void clearKeys() {
        PrefsUtil.remove(context, Keys.SESSION_STATE);
        PrefsUtil.remove(context, Keys.SESSION_PAGE);
        PrefsUtil.remove(context, Keys.SESSION_TIME);
    }

    /**
     * The initialized flag keeps a single flush loop no matter how many times the app enters the
     * foreground.
     */
    private void startPollingOnce() {
        if (!initialized) {
            startPolling();
            initialized = true;
        }
    }

    /**
     * Each run flushes and then schedules itself again, reading the interval anew each time.
     * Calling this directly bypasses the flag and adds another loop.
     */
    public void startPolling() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                reporter.flush();
                handler.postDelayed(this, config.getReportInterval());
            }
        };
        handler.post(task);
    }

    /**
     * This returns the view it reported, or null when the last activity is gone or no collected
     * view contains the touch.
     */
    public View findTouchedView(MotionEvent event) {
        if (activityRef.get() == null) return null;
        View view = hitTest(event);
        if (view == null) return null;

        reportClick(view, 0, null);
        return view;
    }

    /**
     * Compares the event's X/Y, as delivered to the cover layout, with each shown view's global
     * visible rectangle. The first match in traversal order wins.
     */
    private View hitTest(MotionEvent event) {
        int[] viewLocation = new int[2];

        for (View view : visibleViews) {
            if (view.isShown()) {
                view.getLocationOnScreen(viewLocation);
                Rect hitRect = new Rect();
                view.getGlobalVisibleRect(hitRect);

                if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                    return view;
                }
            }
        }
        return null;
    }

    private String buildPayload(View view, int index, View child) {
        return PayloadBuilder.buildViewPayload(view, index, child, pageKey, pageTitle);
    }

    private void reportClick(View view, int index, View child) {
        // A view tagged with the string "1" under the ignore id is never reported.
        if ("1".equals(view.getTag(R.id.deepknow_tag_view_ignored))) {
            return;
        }

        String viewId = PageIds.getViewId(view);
        // A view is sent immediately when a non-empty preference is stored under its view id.
        // Otherwise it is queued for the next flush.
        if (!TextUtils.isEmpty(PrefsUtil.getString(context, viewId, ""))) {
            reporter.reportImmediately(buildPayload(view, index, child));
        } else {
            reporter.report(buildPayload(view, index, child));
        }
    }

}
