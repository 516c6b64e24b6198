/*
 * Builds one equally weighted text entry per TabButtonItem and routes each click through check.
 * check turns the clicked entry blue and greys the rest, except for the indicator entry, and
 * passes the item to the listener whenever one is set. selected tracks the last highlighted index
 * for selectIsLastIndex.
 */
package com.bhex.kline.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row of kline tab entries. Period and depth entries stay selected (blue); the indicator entry is
 * only reported.
 */
public class KlineTabView extends LinearLayout {

    public interface CheckTabListener {
        void onCheckTab(TabButtonItem item);
    }

    private static final int SELECTED = 0xFF3375E0;
    private ArrayList<TabButtonItem> items = new ArrayList<>();
    private CheckTabListener listener;
    /**
     * Stays -1 until a non-indicator entry has been checked.
     */
    private int selected = -1;

    public KlineTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabList(ArrayList<TabButtonItem> list) {
        items = list;
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Each click listener captures its own copy of the index.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(list.get(i).name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(12);
            tv.setMaxLines(1);
            tv.setOnClickListener(v -> check(index));
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setCheckTabListener(CheckTabListener l) {
        listener = l;
    }

    /** Highlights and reports entry {@code index}. */
    public void check(int index) {
        TabButtonItem item = items.get(index);
        // Indicator entries leave both the highlight and selected as they were.
        if (item.type != TabButtonItem.TYPE_INDICATOR) {
            selected = index;
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(i == index ? SELECTED : Color.GRAY);
            }
        }
        if (listener != null) listener.onCheckTab(item);
    }

    /**
     * False before any highlight; true when the highlighted entry is the last in the list.
     */
    public boolean selectIsLastIndex() {
        return selected >= 0 && selected == items.size() - 1;
    }
}
