package io.bhex.baselib.utils;

import android.content.Context;
import android.os.Vibrator;

public class DevicesUtil {
    /** Vibrates for the given milliseconds where the device can. */
    public static void vibrate(Context context, long ms) {
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(ms);
        }
    }
}
