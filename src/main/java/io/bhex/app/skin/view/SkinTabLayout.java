package io.bhex.app.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's TabLayout; the skin colours are applied by its users through setTabTextColors.
 */
public class SkinTabLayout extends TabLayout {
    public SkinTabLayout(Context context) {
        super(context);
    }

    public SkinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
