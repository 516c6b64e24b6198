/*
 * Paints a rounded rectangle with a drop shadow as a view background: the static setters pick the
 * page colour for the current skin, switch the view to a software layer and install a new
 * instance. onBoundsChange insets the shape so the blurred, offset shadow stays inside the bounds,
 * and draw paints the shadowed shape and then the plain fill over it.
 */
package io.bhex.app.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.baselib.utils.PixelUtils;

/**
 * A rounded background in the page colour with a drop shadow around it.
 */
public class ShadowDrawable extends Drawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private RectF rect = new RectF();

    private ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint.setColor(bgColor);
        // The shadow paint also fills with the background colour, so once bgPaint draws over it
        // only the blur around the shape shows.
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        bgPaint.setColor(bgColor);
    }

    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        int bgColor = view.getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_bg_1_night : R.color.color_bg_1);
        // Shadow layers are drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    public static void setShadow(View view) {
        int shadowColor = view.getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark10_night : R.color.dark10);
        // Default look: 2dp corners and blur, shadow 1dp down, in the skin's dark10 colour.
        setShadowDrawable(view, PixelUtils.dp2px(2), shadowColor, PixelUtils.dp2px(2), 0, PixelUtils.dp2px(1));
    }

    @Override
    protected void onBoundsChange(Rect b) {
        // Inset by the blur radius and shifted against the offset so the shadow ends at the edges:
        // with setShadow's 2dp blur and 1dp offset the shape sits 1dp below the top and 3dp above
        // the bottom, and its shadow reaches exactly from top to bottom.
        rect = new RectF(b.left + shadowRadius - offsetX, b.top + shadowRadius - offsetY,
                b.right - shadowRadius - offsetX, b.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since the area around the shape stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
