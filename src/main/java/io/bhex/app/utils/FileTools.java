package io.bhex.app.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Files bundled with the app.
 */
public class FileTools {
    /**
     * True when the asset exists; false for an empty path.
     */
    public static boolean fileIsExistsFromAssets(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
