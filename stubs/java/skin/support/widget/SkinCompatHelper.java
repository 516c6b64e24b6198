// Stand-in for skin-support's view skin helpers: the skinnable resources a view takes from its layout attributes (background, text and hint colour, image), applied through the loaded skin.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatHelper {
    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.background, android.R.attr.src};

    int mTextColorResId;
    private final int mTextColorHintResId;
    private final int mBackgroundResId;
    int mSrcResId;

    public SkinCompatHelper(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mTextColorResId = a.getResourceId(0, 0);
        mTextColorHintResId = a.getResourceId(1, 0);
        mBackgroundResId = a.getResourceId(2, 0);
        mSrcResId = a.getResourceId(3, 0);
        a.recycle();
    }

    public boolean isEmpty() {
        return mTextColorResId == 0 && mTextColorHintResId == 0 && mBackgroundResId == 0 && mSrcResId == 0;
    }

    public void applySkin(View view) {
        Context context = view.getContext();
        if (mBackgroundResId != 0) {
            // A new background would bring its own padding; the view keeps the one it has.
            int left = view.getPaddingLeft(), top = view.getPaddingTop(), right = view.getPaddingRight(), bottom = view.getPaddingBottom();
            view.setBackground(SkinCompatResources.getDrawable(context, mBackgroundResId));
            view.setPadding(left, top, right, bottom);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (mTextColorResId != 0) textView.setTextColor(SkinCompatResources.getColorStateList(context, mTextColorResId));
            if (mTextColorHintResId != 0) textView.setHintTextColor(SkinCompatResources.getColorStateList(context, mTextColorHintResId));
        }
        if (view instanceof ImageView && mSrcResId != 0) {
            ((ImageView) view).setImageDrawable(SkinCompatResources.getDrawable(context, mSrcResId));
        }
    }
}
