/*
 * Fetches an image over HttpUtils' shared OkHttp client, decodes it on the callback thread, and
 * posts only the finished bitmap to the view.
 */
package io.bhex.baselib.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

import io.bhex.baselib.network.HttpUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Loads remote pictures into image views. */
public class CImageLoader {
    private static final CImageLoader instance = new CImageLoader();

    public static CImageLoader getInstance() {
        return instance;
    }

    public void load(ImageView view, String url) {
        // Returns at once: a null view or empty url does nothing, and a failed request leaves the
        // view as it was.
        if (view == null || TextUtils.isEmpty(url)) return;
        HttpUtils.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's background thread, so only setImageBitmap is posted to the
                // view. A body that is not an image decodes to null and is dropped.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap != null) view.post(() -> view.setImageBitmap(bitmap));
            }
        });
    }
}
