// Stand-in for skin-support's SkinCompatTextView: a TextView whose colours and background follow the skin, the text colour of an appearance set later included.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {
    private final SkinCompatHelper mHelper;

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new SkinCompatHelper(context, attrs);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        TypedArray a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textColor});
        int textColorResId = a.getResourceId(0, 0);
        a.recycle();
        // The super constructor may set an appearance before the helper exists.
        if (mHelper != null && textColorResId != 0) {
            mHelper.mTextColorResId = textColorResId;
            applySkin();
        }
    }

    @Override
    public void applySkin() {
        mHelper.applySkin(this);
    }
}
