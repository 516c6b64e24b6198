package io.bhex.baselib.images;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads remote pictures into image views. */
public class CImageLoader {
    private static final CImageLoader instance = new CImageLoader();

    public static CImageLoader getInstance() {
        return instance;
    }

    public void load(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) return;
        Glide.with(view.getContext().getApplicationContext()).load(url).into(view);
    }
}
