// Stand-in for skin-support's SkinBuildInLoader: a skin built into the app, whose resources are the twins named <name>_<skin>.
package skin.support.load;

import android.content.Context;
import android.graphics.drawable.Drawable;

import skin.support.SkinCompatManager;

public abstract class SkinBuildInLoader implements SkinCompatManager.SkinLoaderStrategy {

    @Override
    public String getTargetResourceEntryName(Context context, String skinName, int resId) {
        return context.getResources().getResourceEntryName(resId) + "_" + skinName;
    }

    /** A drawable this strategy makes itself, or null to use the twin resource. */
    @Override
    public Drawable getDrawable(Context context, String skinName, int resId) {
        return null;
    }
}
