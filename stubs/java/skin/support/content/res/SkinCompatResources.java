// Stand-in for skin-support's SkinCompatResources: resolves a drawable or colour through the loaded skin, else the app's own.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    /** The strategy's own drawable, else the skin's twin resource, else the original. */
    public static Drawable getDrawable(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        SkinCompatManager.SkinLoaderStrategy strategy = manager == null ? null : manager.getCurStrategy();
        if (strategy != null) {
            Drawable drawable = strategy.getDrawable(context, manager.getCurSkinName(), resId);
            if (drawable != null) return drawable;
        }
        return ContextCompat.getDrawable(context, getTargetResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, getTargetResId(context, resId));
    }

    /** The loaded skin's twin of resId, or resId itself. */
    private static int getTargetResId(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        SkinCompatManager.SkinLoaderStrategy strategy = manager == null ? null : manager.getCurStrategy();
        if (strategy == null) return resId;
        Resources res = context.getResources();
        String name = strategy.getTargetResourceEntryName(context, manager.getCurSkinName(), resId);
        int twin = name == null ? 0 : res.getIdentifier(name, res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return twin != 0 ? twin : resId;
    }
}
