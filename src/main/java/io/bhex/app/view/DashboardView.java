/*
 * Draws a gauge along a 200° arc that starts at 170° in canvas angles (clockwise from the positive
 * x axis), passes over the top and ends at 370°. onMeasure sets the padding, radius, centre and
 * arc box, and cuts the view height at the arc's lower ends. onDraw then paints gradient sectors
 * and arcs, a progress sector and a needle for mVelocity. getCoordinatePoint turns a radius and an
 * angle into canvas coordinates for both methods, and setVelocity clamps the value to mMin..mMax
 * before asking for a redraw.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.bhex.app.R;
import io.bhex.baselib.utils.PixelUtils;

public class DashboardView extends View {

    private Paint mPaint;
    private RectF mRectFArc;
    private Path mPath;

    private float mCenterX, mCenterY;//View的中心点
    private int mStartAngle = 170;//起始角度
    private int mSweepAngle = 200;//跨过的角度
    private int mRadius;//弧的半径
    private int mPLRadius;//指示器长边半径
    private int mPSRadius;//指示器短边半径
    private int mPadding;
    private int mMin = 0;//最小刻度
    /**
     * mMax - mMin is the divisor for the progress and needle angles in onDraw, so the two values
     * must differ.
     */
    private int mMax = 180;//最大刻度
    private int mVelocity = 0;//实时刻度
    /**
     * Three colours loaded in init, which generateSweepGradient places at 150°, 250° and 350°.
     */
    private int[] mColors;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔为圆头
        mRectFArc = new RectF();
        mPath = new Path();
        mColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.margin_none_risk_color),
                ContextCompat.getColor(getContext(), R.color.margin_warning_risk_color),
                ContextCompat.getColor(getContext(), R.color.margin_high_risk_color)
        };
    }

    /**
     * The width comes from resolveSize with a 260 dp default: it takes the spec's size when exact
     * and the smaller of the two when at-most. For example, with padding 0 and a 780 px width the
     * radius is 390 and the centre is (390, 390). The end points at 170° and 370° both sit at y =
     * 390 + sin10°·390 ≈ 457.7, so the height becomes 457.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings is applied to every side, so the arc box stays square.
        mPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(mPadding, mPadding, mPadding, mPadding);

        //宽度
        int viewSize = resolveSize((dp2px(260)), widthMeasureSpec);
        //半径
        mRadius = (viewSize - mPadding * 2) / 2;
        // The centre uses half the width for both x and y, matching the square arc box. It is set
        // before the end points, which are measured from it.
        mCenterX = mCenterY = viewSize / 2f;

        //开始角度
        float[] startPoints = getCoordinatePoint(mRadius, mStartAngle);
        //结束角度
        float[] endPoints = getCoordinatePoint(mRadius, mStartAngle + mSweepAngle);
        //设置高度
        setMeasuredDimension(viewSize, (int) Math.max(startPoints[1], endPoints[1]) + getPaddingTop() + getPaddingBottom());

        // The box uses the measured width for both sides, so its bottom reaches past the measured
        // height; the view clips what lies below, leaving only the arc above the cut.
        mRectFArc.set(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredWidth() - getPaddingBottom());

        //长边半径
        mPLRadius = (int) (mRadius * 0.7);
        //指针短边
        mPSRadius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.transparent));

        //绘制扇形区域
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(generateSweepGradient());
        // Alpha 25 of 255 (about 10%) makes this full-range sector a faint backdrop; the alpha is
        // raised back to 255 before the outline arc.
        mPaint.setAlpha(25);
        canvas.drawArc(mRectFArc, mStartAngle, mSweepAngle, true, mPaint);


        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        // Thick stroke along the edge of the arc box, drawn with round caps set in init.
        mPaint.setStrokeWidth(PixelUtils.dp2px(4));
        mPaint.setShader(generateSweepGradient());
        //绘制底部圆弧
        canvas.drawArc(mRectFArc, mStartAngle, mSweepAngle, false, mPaint);


        mPaint.setStyle(Paint.Style.STROKE);
        // Thin arc inset by 6 dp on every side, tracing the same angles.
        mPaint.setStrokeWidth(PixelUtils.dp2px(1));
        mPaint.setShader(generateSweepGradient());
        //绘制内部圆弧
        canvas.drawArc(new RectF(mRectFArc.left + PixelUtils.dp2px(6), mRectFArc.top + PixelUtils.dp2px(6),
                        mRectFArc.right - PixelUtils.dp2px(6), mRectFArc.bottom - PixelUtils.dp2px(6)),
                mStartAngle, mSweepAngle, false, mPaint);

        //扇形区域
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(generateSweepGradient());
        // Progress sector at alpha 51 (20%). Its sweep uses integer division: mVelocity 90 gives
        // 200·90/180 = 100°, and mVelocity 1 gives 200/180 = 1°.
        mPaint.setAlpha(51);
        canvas.drawArc(mRectFArc, mStartAngle,
                mSweepAngle * (mVelocity - mMin) / (mMax - mMin),
                true, mPaint);


        //指针的角度
        float pointerAngle = mStartAngle + mSweepAngle * (mVelocity - mMin) / (mMax - mMin);

        // The needle angle uses the same integer sweep, so it lies at 170° for mMin, 270°
        // (straight up) for 90 and 370° for mMax.
        mPaint.setStyle(Paint.Style.FILL);
        // Clearing the shader lets the plain colour apply. setColor also replaces the alpha of 51
        // left by the sector with the colour's own alpha.
        mPaint.setShader(null);
        //指针三角区域内填充颜色
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        //指针三角填充区域
        mPath.reset();
        // The needle has five points: 2 dp to one side of the centre (angle − 90°), the tip at
        // mPLRadius, a second tip point 2° further on, 2 dp to the other side (angle + 90°), and a
        // tail at mPSRadius behind the centre. With mPSRadius at 0 the tail is the centre itself,
        // which gives a thin wedge 4 dp wide at its base.
        float p1Degree = pointerAngle - 90;
        int p1DeValue = PixelUtils.dp2px(2);
        float[] startFillPointOuter = getCoordinatePoint(p1DeValue, p1Degree);
        mPath.moveTo(startFillPointOuter[0], startFillPointOuter[1]);

        float[] fillPoint4 = getCoordinatePoint(mPLRadius, pointerAngle);
        mPath.lineTo(fillPoint4[0], fillPoint4[1]);

        float[] fillPoint5 = getCoordinatePoint(mPLRadius, pointerAngle + 2);
        mPath.lineTo(fillPoint5[0], fillPoint5[1]);

        float p2Degree = pointerAngle + 90;
        int p2DeValue = PixelUtils.dp2px(2);
        float[] fillPoint7 = getCoordinatePoint(p2DeValue, p2Degree);

        mPath.lineTo(fillPoint7[0], fillPoint7[1]);

        float p3Degree = pointerAngle - 180;
        int p3DeValue = mPSRadius;
        float[] fillPoint9 = getCoordinatePoint(p3DeValue, p3Degree);

        mPath.lineTo(fillPoint9[0], fillPoint9[1]);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        //绘制三角区域线条
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroking the same five points draws the needle's outline, using the 1 dp stroke width
        // still set from the inner arc.
        mPaint.setShader(null);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue50));
        //指针三角线区域
        mPath.reset();
        int lineDeValue = PixelUtils.dp2px(2);
        float[] pointer1 = getCoordinatePoint(lineDeValue, p1Degree);
        mPath.moveTo(pointer1[0], pointer1[1]);

        float[] pointer2 = getCoordinatePoint(mPLRadius, pointerAngle);
        mPath.lineTo(pointer2[0], pointer2[1]);

        float[] pointer3 = getCoordinatePoint(mPLRadius, pointerAngle + 2);
        mPath.lineTo(pointer3[0], pointer3[1]);

        float[] pointer4 = getCoordinatePoint(lineDeValue, p2Degree);

        mPath.lineTo(pointer4[0], pointer4[1]);

        float[] pointer5 = getCoordinatePoint(mPSRadius, p3Degree);

        mPath.lineTo(pointer5[0], pointer5[1]);
        mPath.close();
        canvas.drawPath(mPath, mPaint);


        //中心圆
        mPaint.setStyle(Paint.Style.FILL);
        // A 4 dp white dot over the centre covers the needle's base.
        mPaint.setShader(null);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawCircle(mCenterX, mCenterY, PixelUtils.dp2px(4), mPaint);

    }

    /**
     * Converts using the system display metrics rather than the resources of the view's context.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Every branch reduces to x = cx + r·cos(angle), y = cy + r·sin(angle) in screen coordinates,
     * where y grows downward. The last branch also covers angles past 360, such as the 370° end
     * point and needle sides up to 460°. The results depend on mCenterX and mCenterY, which
     * onMeasure sets before it calls this method. For example, with centre (390, 390) and r 390 at
     * 170°: x = 390 − cos10°·390 ≈ 6 and y ≈ 457.7.
     */
    public float[] getCoordinatePoint(int radius, float angle) {
        float[] point = new float[2];
        double arcAngle = Math.toRadians(angle); //将角度转换为弧度
        if (angle < 90) {
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 90) {
            point[0] = mCenterX;
            point[1] = mCenterY + radius;
        } else if (angle > 90 && angle < 180) {
            arcAngle = Math.PI * (180 - angle) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (angle == 180) {
            point[0] = mCenterX - radius;
            point[1] = mCenterY;
        } else if (angle > 180 && angle < 270) {
            arcAngle = Math.PI * (angle - 180) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        } else if (angle == 270) {
            point[0] = mCenterX;
            point[1] = mCenterY - radius;
        } else {
            arcAngle = Math.PI * (360 - angle) / 180.0;
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        }
        return point;
    }

    /**
     * A new gradient is built on each call from the current centre. The stops at 0, 50/180 and
     * 200/360 of a turn fall at 0°, 100° and 200°, and the 150° rotation moves the three colours
     * to 150°, 250° and 350°. The arc from 170° to 370° therefore starts 20° past the first stop,
     * and its last 20° keep the final colour.
     */
    private SweepGradient generateSweepGradient() {
        SweepGradient sg = new SweepGradient(mCenterX, mCenterY, mColors,
                new float[]{0, (float) 50 / 180, (float) mSweepAngle / 360});
        Matrix matrix = new Matrix();
        matrix.setRotate(mStartAngle - 20, mCenterX, mCenterY);
        sg.setLocalMatrix(matrix);
        return sg;
    }

    public int getVelocity() {
        return mVelocity;
    }

    /**
     * The equality check runs before clamping, so passing the stored value again returns early.
     * Out-of-range input is clamped: 200 becomes 180 and -5 becomes 0. postInvalidate schedules
     * the redraw and may be called from any thread.
     */
    public void setVelocity(int mVelocity) {
        if (this.mVelocity == mVelocity) {
            return;
        }
        if (mVelocity < mMin) {
            mVelocity = mMin;
        }
        if (mVelocity > mMax) {
            mVelocity = mMax;
        }
        this.mVelocity = mVelocity;
        postInvalidate();
    }
}
