// Stand-in for skin-support's SkinCompatManager: keeps the skin strategies and inflaters, loads a skin and re-skins the live activities.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import skin.support.app.SkinLayoutInflater;
import skin.support.load.SkinBuildInLoader;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    /** How a skin finds its resources; getType() is the number loadSkin is given. */
    public interface SkinLoaderStrategy {
        /** The entry name of resId's twin in this skin, or null when it has none. */
        String getTargetResourceEntryName(Context context, String skinName, int resId);

        Drawable getDrawable(Context context, String skinName, int resId);

        int getType();
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static SkinCompatManager sInstance;

    private final Context mAppContext;
    private final SparseArray<SkinLoaderStrategy> mStrategyMap = new SparseArray<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final Set<Activity> mActivities = new LinkedHashSet<>();
    private SkinLoaderStrategy mCurStrategy;
    private String mSkinName = "";

    private SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext();
        addStrategy(new SkinBuildInLoader());
    }

    public static SkinCompatManager init(Context context) {
        if (sInstance == null) sInstance = new SkinCompatManager(context);
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /** Init, and follow the app's activities: their views get the inflaters and are re-skinned on each change. */
    public static SkinCompatManager withoutActivity(Application application) {
        final SkinCompatManager manager = init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                manager.mActivities.add(activity);
                manager.installFactory(activity.getLayoutInflater());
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

    public List<SkinLayoutInflater> getInflaters() {
        return mInflaters;
    }

    public Context getContext() {
        return mAppContext;
    }

    /** "" while the default skin is in use. */
    public String getCurSkinName() {
        return mSkinName;
    }

    /** The strategy of the loaded skin, or null for the default skin. */
    public SkinLoaderStrategy getCurStrategy() {
        return mCurStrategy;
    }

    public void loadSkin(String skinName, int strategy) {
        loadSkin(skinName, null, strategy);
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onStart();
        SkinLoaderStrategy loader = strategy == SKIN_LOADER_STRATEGY_NONE ? null : mStrategyMap.get(strategy);
        if (strategy != SKIN_LOADER_STRATEGY_NONE && loader == null) {
            if (listener != null) listener.onFailed("No skin loader strategy of type " + strategy);
            return;
        }
        boolean isDefault = loader == null || skinName == null || skinName.isEmpty();
        mCurStrategy = isDefault ? null : loader;
        mSkinName = isDefault ? "" : skinName;
        notifyUpdateSkin();
        if (listener != null) listener.onSuccess();
    }

    public void restoreDefaultTheme() {
        loadSkin("", null, SKIN_LOADER_STRATEGY_NONE);
    }

    /** Calls applySkin() on every live activity that supports it and on each such view in its window. */
    public void notifyUpdateSkin() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity instanceof SkinCompatSupportable) ((SkinCompatSupportable) activity).applySkin();
            if (activity.getWindow() != null) applySkin(activity.getWindow().peekDecorView());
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

    /** Lets the inflaters make a layout's views first; the factory already set (AppCompat's) makes the others. */
    private void installFactory(LayoutInflater inflater) {
        final LayoutInflater.Factory2 previous = inflater.getFactory2();
        LayoutInflater.Factory2 factory = new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                for (SkinLayoutInflater skinInflater : mInflaters) {
                    View view = skinInflater.createView(context, name, attrs);
                    if (view != null) return view;
                }
                return previous == null ? null : previous.onCreateView(parent, name, context, attrs);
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
            // The inflaters are then not used for this activity.
        }
    }
}
