// Stand-in for skin-support's SkinCompatResources: resolves a drawable through the loaded skin, else the app's own.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        SkinCompatManager.SkinLoaderStrategy strategy = manager == null ? null : manager.getCurStrategy();
        if (strategy != null) {
            String skinName = manager.getCurSkinName();
            Drawable drawable = strategy.getDrawable(context, skinName, resId);
            if (drawable != null) return drawable;
            Resources res = context.getResources();
            String name = strategy.getTargetResourceEntryName(context, skinName, resId);
            int twin = name == null ? 0 : res.getIdentifier(name, res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            if (twin != 0) return ContextCompat.getDrawable(context, twin);
        }
        return ContextCompat.getDrawable(context, resId);
    }
}
