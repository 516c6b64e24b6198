package io.bhex.app.view.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import io.bhex.app.R;

/** Loads the banner's image URLs with Glide; a plain panel stands until (or instead of) the image. */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).placeholder(R.drawable.home_banner_placeholder)
                .error(R.drawable.home_banner_placeholder).into(imageView);
    }
}
