// Stand-in for the WeChat share SDK: there is no WeChat client here, so sharing only logs.
package io.bhex.app.share;

import android.graphics.Bitmap;
import android.util.Log;

public class ShareUtils {
    public static void share(SHARE_MEDIA target, Bitmap bitmap) {
        Log.i("ShareUtils", "share to " + target + " unavailable");
    }
}
