/*
 * Draws the order book as two filled step areas that meet at the centre: bids step leftwards and
 * asks step rightwards, each as a running total of quantity. Both sides share one vertical scale,
 * the larger of the two totals, so their heights compare directly.
 */
package com.bhex.kline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Cumulative depth: bids (best first) rise to the left in green, asks (best first) rise to the
 * right in red. Each level is {price, quantity}.
 */
public class DepthChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<float[]> bids = new ArrayList<>();
    private List<float[]> asks = new ArrayList<>();

    public DepthChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<float[]> bids, List<float[]> asks) {
        this.bids = bids;
        this.asks = asks;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bids.isEmpty() && asks.isEmpty()) return;
        // With a bid total of 10 and an ask total of 4, the ask side tops out at 40% of the
        // height.
        float total = Math.max(sum(bids), sum(asks));
        float half = getWidth() / 2f;
        draw(canvas, bids, total, half, -1, 0x6602C076);
        draw(canvas, asks, total, half, 1, 0x66F0506A);
    }

    private void draw(Canvas canvas, List<float[]> levels, float total, float half, int dir, int color) {
        if (levels.isEmpty() || total <= 0) return;
        // Every level gets the same width whatever its price, so the x axis counts levels, not
        // prices.
        float h = getHeight(), step = half / levels.size(), cum = 0, x = half;
        Path path = new Path();
        path.moveTo(half, h);
        for (float[] level : levels) {
            cum += level[1];
            // Quantities 2 then 3, with total 10 and height 100, give y 80 and then 50.
            float y = h - cum / total * h;
            path.lineTo(x, y);
            x += dir * step;
            path.lineTo(x, y);
        }
        path.lineTo(x, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private static float sum(List<float[]> levels) {
        float s = 0;
        for (float[] l : levels) s += l[1];
        return s;
    }
}
