package io.bhex.app.utils;

import android.content.Context;
import android.content.Intent;

import io.bhex.app.main.ui.MainActivity;

/**
 * Opens the app's screens.
 */
public class IntentUtils {
    /**
     * A fresh main screen, as after logging in.
     */
    public static void goMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
