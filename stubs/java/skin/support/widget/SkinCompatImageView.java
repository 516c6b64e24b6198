// Stand-in for skin-support's SkinCompatImageView: an ImageView whose image and background follow the skin, an image set later by resource id included.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {
    private final SkinCompatHelper mHelper;

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new SkinCompatHelper(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        // The super constructor may set an image before the helper exists.
        if (mHelper != null) mHelper.mSrcResId = resId;
        if (mHelper == null || resId == 0) {
            super.setImageResource(resId);
        } else {
            setImageDrawable(SkinCompatResources.getDrawable(getContext(), resId));
        }
    }

    @Override
    public void applySkin() {
        mHelper.applySkin(this);
    }
}
