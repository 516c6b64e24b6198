/*
 * Draws a horizontal step slider: a background track with evenly spaced step dots, a foreground
 * segment from the left end to the current progress, and a thumb circle at that point. Progress is
 * a 0 to 1 fraction kept in mProgress. updateConfig turns that fraction and the view size into
 * pixel geometry on every size change and every draw, so setters mostly just store values and
 * invalidate. Touch down and move map the finger's x back to a fraction, redraw, and report it to
 * the progress listener, while the touch listener hears press and release. One Paint is shared by
 * all draw steps, and each step sets its own color and stroke first.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.bhex.app.R;

public class StepView extends View {

    private static final String TAG = StepView.class.getSimpleName();

    private Paint paint;                    //画笔
    private float bgLineHeight;           //背景直线的高度
    private float foreLineHeight;         //前面直线的高度
    private float bgSmallRadius;          //背景小圆的半径
    private float foreSmallRadius;        //前面小圆的半径
    private float foreBigRadius;          //前面大圆的半径
    private int bgLineColor;              //背景直线的颜色
    private int foreLineColor;            //前面直线的颜色
    private int bgSmallCircleColor;       //背景小圆的颜色
    private int foreSmallCircleColor;     //前面小圆的颜色
    private int foreBigCircleColor;       //前面大圆的颜色

    /**
     * Kept within 0 to 1 by setStepProgress and updateProgress.
     */
    private float mProgress;        //进度
    private float startX;           //开始的x位置
    private float stopX;            //结束的x位置
    private int centerY;            //y
    private int viewWidth;          //整个控件宽度
    private int viewHeight;         //整个控件高度

    private float perStepX;         //每一步的step宽度
    private int mStepNum;           //总步数
    /**
     * Pixel length from startX to stopX; a progress of 1 covers all of it.
     */
    private float progressViewTotalLength;

    /**
     * Despite the name this is an x coordinate, the thumb center: startX plus the covered share of
     * the track length.
     */
    private float progressWidth;    //进度view的实际长度

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        // Fallback sizes in pixels, used when the layout supplies no dimension attribute.
        float defaultSize = 20F;
        float smallDefaultSize = 2F;
        float def = 0F;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepView);

        // Defaults to two steps, one dot at each end; the step spacing divides by mStepNum - 1.
        mStepNum = typedArray.getInteger(R.styleable.StepView_step_num, 2);
        mProgress = typedArray.getFloat(R.styleable.StepView_progress, def);

        bgSmallRadius = typedArray.getDimension(R.styleable.StepView_bgSmallCircleRadius, defaultSize);
        foreSmallRadius = typedArray.getDimension(R.styleable.StepView_foreSmallCircleRadius, defaultSize);

        bgLineHeight = typedArray.getDimension(R.styleable.StepView_bgLineHeight, smallDefaultSize);
        foreLineHeight = typedArray.getDimension(R.styleable.StepView_foreLineHeight, smallDefaultSize);

        foreBigRadius = typedArray.getDimension(R.styleable.StepView_foreBigCircleRadius, defaultSize);

        bgLineColor = typedArray.getColor(R.styleable.StepView_bgLineColor, getResources().getColor(R.color.divider_line_color));
        foreLineColor = typedArray.getColor(R.styleable.StepView_foreLineColor, getResources().getColor(R.color.divider_line_color));
        bgSmallCircleColor = typedArray.getColor(R.styleable.StepView_bgSmallCircleColor, getResources().getColor(R.color.divider_line_color));
        foreSmallCircleColor = typedArray.getColor(R.styleable.StepView_foreSmallCircleColor, getResources().getColor(R.color.divider_line_color));
        foreBigCircleColor = typedArray.getColor(R.styleable.StepView_foreBigCircleColor, getResources().getColor(R.color.divider_line_color));

        typedArray.recycle();
        // Makes sure onDraw is invoked for this view.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        // Before layout getWidth and getHeight return 0, so this geometry is provisional until
        // onSizeChanged calls updateConfig with the real size.
        viewHeight = getHeight();
        viewWidth = getWidth();
        startX = foreBigRadius;
        stopX = viewWidth - foreBigRadius;
        progressViewTotalLength = stopX - startX;
        centerY = viewHeight / 2;
        perStepX = progressViewTotalLength / (mStepNum - 1);

    }

    public void changeColor(int bgLineColor, int foreLineColor, int bgSmallCircleColor, int foreSmallCircleColor, int foreBigCircleColor) {
        this.bgLineColor = bgLineColor;
        this.foreLineColor = foreLineColor;
        this.bgSmallCircleColor = bgSmallCircleColor;
        this.foreSmallCircleColor = foreSmallCircleColor;
        this.foreBigCircleColor = foreBigCircleColor;
        invalidate();
    }

    /**
     * Unlike changeColor, this only updates the track color and the background dot color.
     */
    public void setBgSmallCircleColor(int bgLineColor, int bgSmallCircleColor) {
        this.bgLineColor = bgLineColor;
        this.bgSmallCircleColor = bgSmallCircleColor;
        invalidate();
    }

    /**
     * 步数
     *
     * @param num
     */
    public void setStepCount(int num) {
        // The new count affects dot spacing the next time updateConfig runs, from onDraw or
        // onSizeChanged.
        mStepNum = num;
    }

    /**
     * @param progress v
     *                 0-1
     */
    public void setStepProgress(float progress) {
        // Clamps out-of-range input, e.g. 1.3 becomes 1 and -0.2 becomes 0; the progress listener
        // is not called from here.
        if (progress > 1.0f) progress = 1.0f;
        if (progress < 0) progress = 0;
        this.mProgress = progress;
        invalidate();
    }

    /**
     * 获取当前的进度
     *
     * @return 当前的进度
     */
    public float getStepProgress() {
        return mProgress;
    }

    private StepViewProgressListener mProgressListener;

    /**
     * 进度
     *
     * @param mProgressListener 监听器
     */
    public void setOnProgressListener(StepViewProgressListener mProgressListener) {
        this.mProgressListener = mProgressListener;
    }

    /**
     * Receives the 0 to 1 fraction after each touch-driven change.
     */
    public interface StepViewProgressListener {
        void onStepViewProgress(float percent);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateConfig();
    }

    /**
     * Example: width 400, foreBigRadius 20 and 5 steps give startX 20, stopX 380, length 360,
     * spacing 90 and dots at 20, 110, 200, 290, 380; progress 0.5 puts the thumb at 200. Insetting
     * both ends by the big radius keeps the whole thumb inside the view.
     */
    private void updateConfig() {
        startX = foreBigRadius;
        stopX = viewWidth - foreBigRadius;
        centerY = viewHeight / 2;
        progressViewTotalLength = stopX - startX;
        perStepX = progressViewTotalLength / (mStepNum - 1);
        progressWidth = startX + progressViewTotalLength * mProgress;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every draw so step count and progress changes made without a resize still
        // move the dots and thumb.
        updateConfig();
        drawBgLine(canvas);
        drawBgCircle(canvas);
        // The fore line is skipped at zero progress; layers are painted back to front so the thumb
        // ends up on top.
        if (mProgress > 0) {
            drawForeLine(canvas);
        }
        drawForeCircle(canvas);
    }

    //绘制圆到view上
    private void drawForeCircle(Canvas canvas) {
        float circleY = centerY;
        paint.setAntiAlias(true);
        paint.setColor(foreSmallCircleColor);
        //画小圆
        for (int i = 0; i < mStepNum; i++) {
            float left = startX + perStepX * i;
            // Only dots at or left of the thumb are repainted in the foreground color, marking
            // passed steps; with the example geometry and the thumb at 200, the dots at 20, 110
            // and 200 qualify.
            if (left <= progressWidth) {
                canvas.drawCircle(left, circleY, foreSmallRadius, paint);
            }
        }
        // The thumb is a big circle at progressWidth, followed by a small circle in the passed-dot
        // color at its center.
        paint.setColor(bgSmallCircleColor);
        //进度圆圈
        canvas.drawCircle(progressWidth, circleY, foreBigRadius, paint);
        paint.setColor(foreBigCircleColor);
        canvas.drawCircle(progressWidth, circleY, foreBigRadius, paint);

        paint.setColor(foreSmallCircleColor);
        canvas.drawCircle(progressWidth, circleY, foreSmallRadius, paint);
    }

    //绘制线条到view上
    private void drawForeLine(Canvas canvas) {
        paint.setStrokeWidth(foreLineHeight);
        paint.setAntiAlias(true);
        paint.setColor(foreLineColor);
        canvas.drawLine(startX, centerY, progressWidth, centerY, paint);
    }

    //绘制圆到view上
    private void drawBgCircle(Canvas canvas) {
        float circleY = centerY;
        paint.setAntiAlias(true);
        paint.setColor(bgSmallCircleColor);
        //画小圆
        for (int i = 0; i < mStepNum; i++) {
            float left = startX + perStepX * i;
            canvas.drawCircle(left, circleY, bgSmallRadius, paint);
        }
    }

    //绘制线条到view上
    private void drawBgLine(Canvas canvas) {
        //画线条
        paint.setStrokeWidth(bgLineHeight);
        paint.setAntiAlias(true);
        paint.setColor(bgLineColor);
        canvas.drawLine(startX, centerY, stopX, centerY, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Parent is told not to intercept, so scrolling containers don't take over the
                // horizontal drag; the flag is cleared on ACTION_UP.
                getParent().

                        requestDisallowInterceptTouchEvent(true);
                float x = event.getX();
                if (null != mTouchListener) {
                    mTouchListener.onTouchDown();
                }
                // A tap jumps the thumb straight to the touched point.
                updateProgress(x);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (null != mTouchListener) {
                    mTouchListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel and outside still report onTouchUp, so listeners see the gesture end.
            case MotionEvent.ACTION_OUTSIDE:
                if (null != mTouchListener) {
                    mTouchListener.onTouchUp();
                }
                break;
        }

        // Consuming every event, ACTION_DOWN included, is what lets this view receive the
        // following move and up events.
        return true;
    }

    private void updateProgress(float x) {
        // Clamping keeps progress within 0 to 1. Example with startX 20 and length 360: x = 290
        // gives (290 - 20) / 360 = 0.75, and x = 500 is clamped to 380, giving 1.
        if (x <= startX) {
            x = startX;
        } else if (x >= stopX) {
            x = stopX;
        }
        progressWidth = x;

        mProgress = (progressWidth - startX) / progressViewTotalLength;

        // This only schedules the redraw; onDraw then recomputes progressWidth from mProgress,
        // which yields the same x.
        postInvalidate();

        if (mProgressListener != null) {
            mProgressListener.onStepViewProgress(mProgress);
        }
    }

    private StepTouchListener mTouchListener;

    /**
     * Notified on press, and on release or cancel, around a drag.
     */
    public interface StepTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    public void setStepTouchListener(StepTouchListener onTouchListener) {
        this.mTouchListener = onTouchListener;
    }
}
