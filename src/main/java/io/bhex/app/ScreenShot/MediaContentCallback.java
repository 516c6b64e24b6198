/*
 * Receives the observed Uri and whether the change came from the observer itself.
 */
package io.bhex.app.ScreenShot;

import android.net.Uri;

public interface MediaContentCallback {
    void onChange(Uri uri, boolean self);
}
