/*
 * Draws the newest candles that fit the width, with volume bars under them and moving-average
 * lines over both. onDraw finds the visible window and its high, low and largest volume. It scales
 * candles into the top three quarters and volume into the strip below a 4-pixel gap, then hands
 * the MA and VOL parameter lists to drawLines. The averages are computed from the whole data list,
 * so a line starts at the left edge whenever enough older candles exist.
 */
package com.bhex.kline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bhex.kline.indicator.IndicatorParameter;
import com.bhex.kline.model.KLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Candles with MA lines over them and volume bars with their MA lines below (three quarters and one
 * quarter of the height). Shows the newest candles that fit.
 */
public class KlineChartView extends View {
    private static final int UP = 0xFF02C076, DOWN = 0xFFF0506A;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<KLineEntity> data = new ArrayList<>();
    private List<IndicatorParameter> maParams = new ArrayList<>();
    private List<IndicatorParameter> volParams = new ArrayList<>();
    /**
     * Width of one candle slot in pixels: 7dp at the device density.
     */
    private final float candleWidth;

    public KlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        candleWidth = 7 * context.getResources().getDisplayMetrics().density;
    }

    public void setData(List<KLineEntity> list) {
        data = list;
        invalidate();
    }

    public List<KLineEntity> getData() {
        return data;
    }

    public void setIndicators(List<IndicatorParameter> ma, List<IndicatorParameter> vol) {
        maParams = ma;
        volParams = vol;
        invalidate();
    }

    /** Moving average over {@code n} values ending at {@code i}, or NaN when fewer exist. */
    static float ma(List<KLineEntity> list, int i, int n, boolean volume) {
        // For n 5, index 3 covers only four values and yields NaN, while index 4 averages indices
        // 0 to 4; a zero or negative period also yields NaN.
        if (n <= 0 || i + 1 < n) return Float.NaN;
        float sum = 0;
        for (int k = i - n + 1; k <= i; k++) sum += volume ? list.get(k).volume : list.get(k).close;
        return sum / n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (data.isEmpty() || w == 0) return;
        // At 700 pixels wide and density 2 a slot is 14 pixels, so 50 candles show; at least one
        // is always drawn.
        int count = Math.min(data.size(), Math.max(1, (int) (w / candleWidth)));
        int start = data.size() - count;
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, maxVol = 0;
        for (int i = start; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            max = Math.max(max, e.high);
            min = Math.min(min, e.low);
            maxVol = Math.max(maxVol, e.volume);
        }
        float mainH = h * 0.75f, volTop = mainH + 4, volH = h - volTop;
        // A flat window, where every high equals every low, would divide by zero, so the range
        // falls back to 1.
        float range = max > min ? max - min : 1;
        for (int i = start; i < data.size(); i++) {
            KLineEntity e = data.get(i);
            float x = (i - start) * candleWidth + candleWidth / 2;
            paint.setColor(e.close >= e.open ? UP : DOWN);
            paint.setStrokeWidth(1);
            canvas.drawLine(x, y(e.high, max, range, mainH), x, y(e.low, max, range, mainH), paint);
            float top = y(Math.max(e.open, e.close), max, range, mainH);
            // When open equals close the body has zero height; the 1-pixel minimum keeps it
            // visible.
            float bottom = Math.max(top + 1, y(Math.min(e.open, e.close), max, range, mainH));
            canvas.drawRect(x - candleWidth / 2 + 1, top, x + candleWidth / 2 - 1, bottom, paint);
            float vh = maxVol > 0 ? e.volume / maxVol * volH : 0;
            canvas.drawRect(x - candleWidth / 2 + 1, h - vh, x + candleWidth / 2 - 1, h, paint);
        }
        drawLines(canvas, start, maParams, false, max, range, 0, mainH);
        // Volume lines use maxVol as both top and range, which puts zero at the strip's bottom; a
        // range of 1 avoids dividing by zero when all volume is zero.
        drawLines(canvas, start, volParams, true, maxVol, maxVol > 0 ? maxVol : 1, volTop, volH);
    }

    private void drawLines(Canvas canvas, int start, List<IndicatorParameter> params, boolean volume,
                           float max, float range, float top, float height) {
        paint.setStyle(Paint.Style.STROKE);
        for (IndicatorParameter p : params) {
            if (!p.isChecked || p.curValue <= 0) continue;
            Path path = new Path();
            boolean started = false;
            for (int i = start; i < data.size(); i++) {
                float v = ma(data, i, p.curValue, volume);
                if (Float.isNaN(v)) continue;
                float x = (i - start) * candleWidth + candleWidth / 2;
                float y = top + y(v, max, range, height);
                if (started) path.lineTo(x, y); else path.moveTo(x, y);
                started = true;
            }
            paint.setColor(p.borderColor);
            canvas.drawPath(path, paint);
        }
        // Restores fill so the next onDraw paints candle bodies and volume bars solid rather than
        // outlined.
        paint.setStyle(Paint.Style.FILL);
    }

    private static float y(float v, float max, float range, float height) {
        return (max - v) / range * height;
    }
}
