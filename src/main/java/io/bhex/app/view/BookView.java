/*
 * Draws a single order book row from a Book: onDraw paints the depth bar first and then the price
 * and volume text over it, with colours from the Book and the skin. setBook stores the row and
 * redraws, and a tap is forwarded with the book and its side to the listener set through
 * setOnClickLintener.
 */
package io.bhex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.bean.Book;
import io.bhex.baselib.utils.PixelUtils;

/**
 * One order book row: the price on the left, the volume (or cumulative volume) on the right and a
 * depth bar of the book's progress drawn from the right edge.
 */
public class BookView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint();
    private Book book;
    private OnClickListener listener;

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(PixelUtils.dp2px(12));
        super.setOnClickListener(v -> {
            if (listener != null) {
                // With no book the click reports the bid side (true); with no listener nothing
                // happens.
                listener.onClick(book, book == null || book.isBid());
            }
        });
    }

    public void setBook(Book book) {
        this.book = book;
        invalidate();
    }

    public Book getBook() {
        return book;
    }

    public void setOnClickLintener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fills what the parent offers; height is 20dp unless the parent fixes it or caps it
        // lower.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(PixelUtils.dp2px(20), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (book == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        barPaint.setColor(book.getProgressColor());
        // Progress is clamped to 0..1 and the bar runs from w*(1-p) to the right edge: width 300
        // and progress 0.4 give a bar from 180 to 300.
        canvas.drawRect(w * (1 - Math.max(0, Math.min(1, book.getProgress()))), 0, w, h, barPaint);
        // Baseline that centres the text vertically: ascent is negative, so the baseline lands
        // below the middle by half the glyph height.
        float y = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(book.getPriceColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.valueOf(book.getPrice()), 0, y, textPaint);
        textPaint.setColor(SkinColorUtil.getDark(getContext()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The cumulative volume replaces the level's own volume when the book asks for it.
        String volume = book.isShowCumulativeVolume() ? book.getCumulativeVolume() : book.getVolume();
        canvas.drawText(String.valueOf(volume), w, y, textPaint);
    }

    public interface OnClickListener {
        void onClick(Book book, boolean isBid);
    }
}
