/*
 * Turns views and resources into bitmaps, joins two bitmaps, and writes bitmaps as PNG files,
 * returning the file path or null on failure.
 */
package io.bhex.app.ScreenShot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Builds the share picture and saves pictures as PNG files in the app's cache folder. */
public class BitmapUtils {

    public static Bitmap getBitmapByres(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Lays out a detached view at the given size and draws it. */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        // A detached view has no size until it is measured and laid out; exact specs force it to
        // the requested pixel size, and without them draw would produce nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Joins second below first (vertical) or to its right. */
    public static Bitmap concatBitmap(Context context, boolean vertical, Bitmap first, Bitmap second) {
        // Vertically, 100x200 over 80x50 gives a 100x250 result, and the white fill shows in the
        // 20-pixel strip beside the narrower second picture.
        int w = vertical ? Math.max(first.getWidth(), second.getWidth()) : first.getWidth() + second.getWidth();
        int h = vertical ? first.getHeight() + second.getHeight() : Math.max(first.getHeight(), second.getHeight());
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, vertical ? 0 : first.getWidth(), vertical ? first.getHeight() : 0, null);
        return result;
    }

    public static String saveBitmapKlineOpenUrl(Context context, Bitmap bitmap, String openUrl, String tag) {
        // String.valueOf turns a null url into "null"; the same tag and url always give the same
        // name, so a later save overwrites the earlier file.
        return save(context, bitmap, "kline_" + tag + "_" + Integer.toHexString(String.valueOf(openUrl).hashCode()));
    }

    public static String saveKlineBitmap(Context context, Bitmap bitmap, String openUrl) {
        return saveBitmapKlineOpenUrl(context, bitmap, openUrl, "share");
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The name changes every millisecond, so successive saves keep separate files.
        return save(context, bitmap, "shot_" + System.currentTimeMillis());
    }

    private static String save(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including a write error, yields null rather than a path.
            return null;
        }
    }
}
