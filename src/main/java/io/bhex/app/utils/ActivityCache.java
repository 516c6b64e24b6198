package io.bhex.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, so that a screen can close all the others (as login does before it
 * opens the main screen).
 */
public class ActivityCache {
    private static final ActivityCache INSTANCE = new ActivityCache();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivityToCacheMap(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void removeActivityFromCacheMap(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every cached activity and empties the cache. */
    public void finishActivity() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity a : all) {
            if (!a.isFinishing()) a.finish();
        }
    }

    /** Finishes the cached activities of the given class. */
    public void finishActivity(Class<? extends Activity> cls) {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activities);
        }
        for (Activity a : all) {
            if (cls.isInstance(a)) a.finish();
        }
    }
}
