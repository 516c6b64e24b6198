// Stand-in for HappyBubble's BubbleLayout: a rounded bubble with a pointer ("look") that holds one content view.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    /** The side the pointer sits on. */
    public enum Look { LEFT, TOP, RIGHT, BOTTOM }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Look mLook = Look.BOTTOM;
    private int mLookLength;
    private int mLookWidth;
    private int mLookPosition = -1;
    private int mRadius;
    private int mPadding;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mLookLength = (int) (10 * density);
        mLookWidth = (int) (14 * density);
        mRadius = (int) (6 * density);
        mPadding = (int) (4 * density);
        // The fill is fixed white with a fixed grey shadow in this stub, while the real
        // BubbleLayout lets the bubble colour and shadow be set.
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setShadowLayer(mPadding / 2f, 0, 0, 0x40000000);
        updatePadding();
    }

    public void setLookLength(int lookLength) {
        mLookLength = lookLength;
        updatePadding();
    }

    public void setLook(Look look) {
        mLook = look;
        updatePadding();
    }

    /** Where along its side the pointer's centre sits, in pixels from the left or top; -1 centres it. */
    public void setLookPosition(int lookPosition) {
        mLookPosition = lookPosition;
        invalidate();
    }

    private void updatePadding() {
        int p = mPadding;
        setPadding(p + (mLook == Look.LEFT ? mLookLength : 0), p + (mLook == Look.TOP ? mLookLength : 0),
                p + (mLook == Look.RIGHT ? mLookLength : 0), p + (mLook == Look.BOTTOM ? mLookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPadding / 2f;
        RectF body = new RectF(half, half, getWidth() - half, getHeight() - half);
        if (mLook == Look.LEFT) body.left += mLookLength;
        if (mLook == Look.TOP) body.top += mLookLength;
        if (mLook == Look.RIGHT) body.right -= mLookLength;
        if (mLook == Look.BOTTOM) body.bottom -= mLookLength;
        mPath.reset();
        mPath.addRoundRect(body, mRadius, mRadius, Path.Direction.CW);
        if (mLookLength > 0) {
            boolean vertical = mLook == Look.TOP || mLook == Look.BOTTOM;
            float min = (vertical ? body.left : body.top) + mRadius + mLookWidth / 2f;
            float max = (vertical ? body.right : body.bottom) - mRadius - mLookWidth / 2f;
            float c = mLookPosition < 0 ? (vertical ? getWidth() : getHeight()) / 2f : mLookPosition;
            c = Math.max(min, Math.min(max, c));
            float w = mLookWidth / 2f;
            Path look = new Path();
            switch (mLook) {
                case TOP: look.moveTo(c - w, body.top); look.lineTo(c, body.top - mLookLength); look.lineTo(c + w, body.top); break;
                case BOTTOM: look.moveTo(c - w, body.bottom); look.lineTo(c, body.bottom + mLookLength); look.lineTo(c + w, body.bottom); break;
                case LEFT: look.moveTo(body.left, c - w); look.lineTo(body.left - mLookLength, c); look.lineTo(body.left, c + w); break;
                default: look.moveTo(body.right, c - w); look.lineTo(body.right + mLookLength, c); look.lineTo(body.right, c + w); break;
            }
            look.close();
            mPath.op(look, Path.Op.UNION);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
