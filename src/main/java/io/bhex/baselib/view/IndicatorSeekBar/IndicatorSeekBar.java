/*
 * Custom view that holds one progress value clamped to 0..100. Setting it in code and dragging
 * both go through update, which clamps, redraws, and reports the rounded value to the listener,
 * flagged as from the user or not. onDraw and onTouchEvent share trackStart and trackWidth, so a
 * touch x maps to the point where the thumb is drawn. Tick labels are spread evenly from the
 * track's start to its end.
 */
package io.bhex.baselib.view.IndicatorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.bhex.baselib.utils.PixelUtils;

/**
 * A seek bar from 0 to 100 with evenly spaced labelled ticks under the track and the progress,
 * in a text format, above the thumb.
 */
public class IndicatorSeekBar extends View {
    private static final float MAX = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    /**
     * Each "${PROGRESS}" in the format is replaced by the rounded progress when drawing; for
     * example, "${PROGRESS}%" shows "37%" at 37.4.
     */
    private String indicatorFormat = "${PROGRESS}";
    /**
     * Empty by default, which draws no ticks.
     */
    private String[] tickTexts = new String[0];
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(PixelUtils.dp2px(11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndicatorTextFormat(String format) {
        indicatorFormat = format;
        invalidate();
    }

    /**
     * Stored as given and must not be null, since onDraw reads its length.
     */
    public void customTickTexts(String[] texts) {
        tickTexts = texts;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Also notifies the listener, with fromUser false.
     */
    public void setProgress(float progress) {
        update(progress, false);
    }

    private void update(float value, boolean fromUser) {
        // Clamps the value, so 130 becomes 100 and -5 becomes 0; a drag past either end pins the
        // thumb there.
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
        if (listener != null) {
            // The listener gets the rounded value: 49.6 reports 50, while the stored float stays
            // 49.6.
            listener.onSeeking(new SeekParams(Math.round(progress), fromUser));
        }
    }

    private float trackStart() {
        // The 10 dp inset on each side leaves room for the 7 dp thumb radius at both ends of the
        // track.
        return getPaddingLeft() + PixelUtils.dp2px(10);
    }

    private float trackWidth() {
        // This is zero or negative when the view is no wider than its padding plus 20 dp, which is
        // why onTouchEvent checks it before dividing.
        return getWidth() - getPaddingRight() - PixelUtils.dp2px(10) - trackStart();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float start = trackStart();
        float width = trackWidth();
        // With a width of 300 and progress 25, the thumb sits 75 px past start.
        float thumbX = start + width * progress / MAX;
        paint.setStrokeWidth(PixelUtils.dp2px(2));
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(start, y, start + width, y, paint);
        // The filled part is drawn over the grey full track, from start to the thumb.
        paint.setColor(0xFF3375E0);
        canvas.drawLine(start, y, thumbX, y, paint);
        for (int i = 0; i < tickTexts.length; i++) {
            // Ticks split the track into length - 1 gaps; with 5 labels they land at 0, 25, 50, 75
            // and 100 percent. A single label sits at the start, which also avoids dividing by
            // zero.
            float x = tickTexts.length == 1 ? start : start + width * i / (tickTexts.length - 1);
            // Ticks at or before the thumb take the fill color.
            paint.setColor(x <= thumbX ? 0xFF3375E0 : Color.LTGRAY);
            canvas.drawCircle(x, y, PixelUtils.dp2px(3), paint);
            paint.setColor(Color.GRAY);
            canvas.drawText(tickTexts[i], x, y + PixelUtils.dp2px(18), paint);
        }
        paint.setColor(0xFF3375E0);
        // The thumb is drawn after the track and ticks, so it covers any tick beneath it.
        canvas.drawCircle(thumbX, y, PixelUtils.dp2px(7), paint);
        // The label sits 12 dp above the center line, clear of the 7 dp thumb.
        canvas.drawText(indicatorFormat.replace("${PROGRESS}", String.valueOf(Math.round(progress))), thumbX, y - PixelUtils.dp2px(12), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar, or one with no track width, declines the touch, leaving the gesture to
        // its parents.
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: a tap moves the thumb too
            case MotionEvent.ACTION_MOVE:
                // Maps touch x to progress: with start 30 and width 300, x 180 gives 150 / 300 *
                // 100 = 50. Points outside the track are clamped by update.
                update((event.getX() - trackStart()) / trackWidth() * MAX, true);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel ends tracking like up does, so a drag cut off by a parent still reports its
            // end.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        // Any other action falls back to View's handling.
        return super.onTouchEvent(event);
    }
}
