/*
 * Shows toasts through the application context, so no toast holds an activity. The context-free
 * showShort uses BaseApplication.getInstance(), which is null before that application's onCreate
 * runs.
 */
package io.bhex.baselib.utils;

import android.content.Context;
import android.widget.Toast;

import io.bhex.baselib.core.BaseApplication;

/**
 * Short and long toasts.
 */
public class ToastUtils {
    public static void showShort(String msg) {
        showShort(BaseApplication.getInstance(), msg);
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
