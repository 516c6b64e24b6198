package io.bhex.app.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.superluo.textbannerlibrary.TextBannerView;

import skin.support.widget.SkinCompatSupportable;

/** Text ticker that takes part in skin switching; the home fragment recolours its items itself. */
public class SkinTextBannerView extends TextBannerView implements SkinCompatSupportable {

    public SkinTextBannerView(Context context) {
        super(context);
    }

    public SkinTextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applySkin() {
    }
}
