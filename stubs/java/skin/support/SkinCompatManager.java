// Stand-in for skin-support's SkinCompatManager: keeps the skin strategies and inflaters, makes the layouts' views skin-aware, loads a skin and re-skins the live activities and views.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextView;

public class SkinCompatManager {

    private static final int SKIN_LOADER_STRATEGY_NONE = -1;

    private static final String[] WIDGET_PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    /** How a skin finds its resources; getType() is the number loadSkin is given. */
    public interface SkinLoaderStrategy {
        /** The entry name of resId's twin in this skin, or null when it has none. */
        String getTargetResourceEntryName(Context context, String skinName, int resId);

        Drawable getDrawable(Context context, String skinName, int resId);

        int getType();
    }

    private static SkinCompatManager sInstance;

    private final SparseArray<SkinLoaderStrategy> mStrategyMap = new SparseArray<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    /** Each live activity with its layouts' views and the skinnable resources of their attributes (views that skin themselves aside). */
    private final Map<Activity, Map<View, SkinCompatHelper>> mActivities = new LinkedHashMap<>();
    private SkinLoaderStrategy mCurStrategy;
    private String mSkinName = "";

    private SkinCompatManager() { }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /** Init, and follow the app's activities: their layouts' views become skin-aware and are re-skinned on each change. */
    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) sInstance = new SkinCompatManager();
        final SkinCompatManager manager = sInstance;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Map<View, SkinCompatHelper> views = new WeakHashMap<>();
                manager.mActivities.put(activity, views);
                manager.installFactory(activity.getLayoutInflater(), views);
                if (manager.mCurStrategy != null) updateWindowBackground(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                manager.mActivities.remove(activity);
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
        return manager;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        mStrategyMap.put(strategy.getType(), strategy);
        return this;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    /** "" while the default skin is in use. */
    public String getCurSkinName() {
        return mSkinName;
    }

    /** The strategy of the loaded skin, or null for the default skin. */
    public SkinLoaderStrategy getCurStrategy() {
        return mCurStrategy;
    }

    /** Loads the skin with the strategy of that type; an unknown type leaves the current skin. */
    public void loadSkin(String skinName, int strategy) {
        SkinLoaderStrategy loader = strategy == SKIN_LOADER_STRATEGY_NONE ? null : mStrategyMap.get(strategy);
        if (strategy != SKIN_LOADER_STRATEGY_NONE && loader == null) return;
        boolean isDefault = loader == null || skinName == null || skinName.isEmpty();
        mCurStrategy = isDefault ? null : loader;
        mSkinName = isDefault ? "" : skinName;
        notifyUpdateSkin();
    }

    public void restoreDefaultTheme() {
        loadSkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    /**
     * Re-skins the layouts' views, then each live activity's window background, and calls
     * applySkin() on each activity, and each view in its window, that supports it.
     */
    private void notifyUpdateSkin() {
        for (Map.Entry<Activity, Map<View, SkinCompatHelper>> live : new ArrayList<>(mActivities.entrySet())) {
            for (Map.Entry<View, SkinCompatHelper> view : new ArrayList<>(live.getValue().entrySet())) {
                view.getValue().applySkin(view.getKey());
            }
            Activity activity = live.getKey();
            updateWindowBackground(activity);
            if (activity instanceof SkinCompatSupportable) ((SkinCompatSupportable) activity).applySkin();
            applySkin(activity.getWindow().peekDecorView());
        }
    }

    private static void applySkin(View view) {
        if (view == null) return;
        if (view instanceof SkinCompatSupportable) ((SkinCompatSupportable) view).applySkin();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applySkin(group.getChildAt(i));
        }
    }

    /** The theme's window background, through the loaded skin. */
    private static void updateWindowBackground(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        if (resId != 0) activity.getWindow().setBackgroundDrawable(SkinCompatResources.getDrawable(activity, resId));
    }

    /**
     * The inflaters may make a layout's view first, then the factory already set (AppCompat's),
     * else this one; ImageViews and TextViews are made skin-aware ones. Each view keeps the skinnable resources
     * of its attributes and takes the loaded skin at once.
     */
    private void installFactory(final LayoutInflater inflater, final Map<View, SkinCompatHelper> views) {
        final LayoutInflater.Factory2 previous = inflater.getFactory2();
        LayoutInflater.Factory2 factory = new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = null;
                for (SkinLayoutInflater skinInflater : mInflaters) {
                    view = skinInflater.createView(context, name, attrs);
                    if (view != null) break;
                }
                if (view == null && "ImageView".equals(name)) view = new SkinCompatImageView(context, attrs);
                if (view == null && "TextView".equals(name)) view = new SkinCompatTextView(context, attrs);
                if (view == null && previous != null) view = previous.onCreateView(parent, name, context, attrs);
                if (view == null) view = createViewFromTag(inflater, context, name, attrs);
                if (view == null) return null;
                if (view instanceof SkinCompatSupportable) {
                    if (mCurStrategy != null) ((SkinCompatSupportable) view).applySkin();
                    return view;
                }
                SkinCompatHelper helper = new SkinCompatHelper(context, attrs);
                if (!helper.isEmpty()) {
                    views.put(view, helper);
                    if (mCurStrategy != null) helper.applySkin(view);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        };
        if (inflater.getFactory() == null) {
            inflater.setFactory2(factory);
            return;
        }
        try {
            for (String fieldName : new String[]{"mFactory2", "mFactory"}) {
                Field field = LayoutInflater.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(inflater, factory);
            }
        } catch (ReflectiveOperationException e) {
            // The views of this activity's layouts are then not skin-aware.
        }
    }

    /** A view class by its tag, as the inflater finds it; null for tags that are not views (fragment). */
    private static View createViewFromTag(LayoutInflater inflater, Context context, String name, AttributeSet attrs) {
        for (String prefix : name.indexOf('.') < 0 ? WIDGET_PREFIXES : new String[]{null}) {
            try {
                return inflater.createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException | InflateException e) {
                // Try the next package; at the end the inflater makes it, or reports why not.
            }
        }
        return null;
    }
}
