/*
 * Renders content with ZXing as a square QR code bitmap in the given colours, optionally drawing a
 * logo over the centre. Any exception during encoding or drawing makes the method return null, so
 * callers must handle null.
 */
package io.bhex.app.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeEncoder {
    /** QR code of content, size x size pixels, with the logo (if any) in the middle fifth. */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, int backgroundColor, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Level H lets the code still scan with part of its modules covered, which leaves room
            // for the logo. Margin 0 drops the quiet zone, so any border must come from the
            // caller.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are stored row by row: pixel (x, y) sits at y * size + x.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            // A bitmap created from an array is immutable, and a Canvas needs a mutable bitmap to
            // draw on, hence the copy.
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            if (logo != null) {
                // For example, size 500 gives l = 100 and o = 200, so the logo is scaled into the
                // square from 200 to 300 on both axes.
                int l = size / 5, o = (size - l) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(o, o, o + l, o + l), null);
            }
            return bitmap;
        } catch (Exception e) {
            // Empty content, which ZXing rejects, and a size that Bitmap cannot create, such as 0,
            // also end up here.
            return null;
        }
    }
}
