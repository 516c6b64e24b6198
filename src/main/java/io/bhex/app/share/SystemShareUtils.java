/*
 * Shares an image file through the system chooser: the file path becomes a content URI from this
 * app's FileProvider and is sent as PNG with read permission granted.
 */
package io.bhex.app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemShareUtils {
    /** Offers the saved picture to the system share chooser. */
    public static void shareImage(Activity activity, String path) {
        if (path == null) return;
        // The authority must match the provider this app declares; getUriForFile throws for a file
        // outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
