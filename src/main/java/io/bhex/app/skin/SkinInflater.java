/*
 * Supplies a skin-support layout inflater whose createView returns null for every view name; for
 * the name "io.bhex.app.view" it first constructs a TopBar from the context and attributes, and
 * that TopBar is not returned.
 */
package io.bhex.app.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.bhex.app.view.TopBar;

import skin.support.app.SkinLayoutInflater;

public class SkinInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "io.bhex.app.view": {
                new TopBar(context, attrs);
                return null;
            }
            default: {
                return null;
            }
        }
    }
}
