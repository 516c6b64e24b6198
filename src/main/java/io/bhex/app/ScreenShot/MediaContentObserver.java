/*
 * ContentObserver that forwards each onChange to a MediaContentCallback on the given handler's
 * thread.
 */
package io.bhex.app.ScreenShot;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/** Reports every change of the watched media table, with that table's Uri. */
public class MediaContentObserver extends ContentObserver {
    private final Uri uri;
    private final MediaContentCallback callback;

    public MediaContentObserver(Uri uri, Handler handler, MediaContentCallback callback) {
        super(handler);
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The Uri passed on is the one given at construction, not the changed row's.
        callback.onChange(uri, selfChange);
    }
}
