/*
 * Holds a row of LottieTabView children and keeps one of them checked through clicks and
 * setSelectedItemId. After inflation it styles each child with the text colours and size read from
 * its own attributes, collects the children in order and attaches a click handler. Both selection
 * paths uncheck every tab, check the one whose view id matches and report it to the listener. Tabs
 * are told apart only by view id, so each child needs a distinct id.
 */
package io.bhex.app.bottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.bhex.app.R;
import io.bhex.baselib.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class LottieTabLayout extends LinearLayout {
    /**
     * Rebuilt in onFinishInflate in child order; all selection code walks this list rather than
     * the view's children.
     */
    private List<LottieTabView> menuItems = new ArrayList<>();
    /**
     * Tab last checked; null until the first click or matching setSelectedItemId, and used to
     * ignore repeat clicks.
     */
    private LottieTabView mSelectTabView;
    private int mSelectTextColor;
    private int mUnSelectTextColor;
    private float mTextSize;

    private TabLayoutSelectListener mTabLayoutSelectListener;

    public interface TabLayoutSelectListener{
        void checkTabLayout(LottieTabView lottieTabView, int id);
    }

    public LottieTabLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LottieTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LottieTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // When the attributes are absent, both colours fall back to black and the size to 10.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LottieTabLayout);
        mSelectTextColor = array.getColor(R.styleable.LottieTabLayout_tabSelectTextColor, Color.BLACK);
        mUnSelectTextColor = array.getColor(R.styleable.LottieTabLayout_tabUnSelectTextColor, Color.BLACK);
        mTextSize = array.getDimension(R.styleable.LottieTabLayout_tabTextSize, 10);
        array.recycle();
        DebugLog.d("LottieTabLayout===>:", "count=1=" + getChildCount());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DebugLog.d("LottieTabLayout===>:", "count=2=" + getChildCount());
        // Cleared first so the list is rebuilt from scratch on each call instead of growing.
        menuItems.clear();
        // Every child is cast to LottieTabView, so a child of any other type makes inflation fail
        // with a ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            LottieTabView lottieTabView = (LottieTabView) getChildAt(i);
            lottieTabView.setTabTextSize(mTextSize);
            lottieTabView.setTextUnSelectColor(mUnSelectTextColor);
            lottieTabView.setTextSelectColor(mSelectTextColor);
            // The handler finds the clicked tab again by id in menuItems. If two tabs share an id,
            // the first in the list is the one checked, and once it is checked a click on the
            // second is treated as a repeat.
            lottieTabView.setOnClickListener(v -> {
                // ignore clicks on the tab that is already selected
                if (mSelectTabView!= null && mSelectTabView.getId() == v.getId()) {
                     return;
                }
                for (int i1 = 0; i1 < menuItems.size(); i1++) {
                    menuItems.get(i1).setChecked(false);
                }
                for (int j = 0; j < menuItems.size(); j++) {
                    if (menuItems.get(j).getId() == v.getId()) {
                        menuItems.get(j).setChecked(true);
                        mSelectTabView = menuItems.get(j);
                        break;
                    }
                }
                if (mTabLayoutSelectListener!=null){
                    // The listener receives the tab this handler was attached to, which is the
                    // clicked view.
                    mTabLayoutSelectListener.checkTabLayout(lottieTabView, lottieTabView.getId());
                }
            });
            menuItems.add(lottieTabView);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Unlike a click, this notifies the listener even when the id is already selected. If no tab
     * has the id, every tab ends unchecked and mSelectTabView keeps its previous value; with none
     * selected yet, the listener is not called.
     */
    public void setSelectedItemId(int id){
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setChecked(false);
        }
        for (int j = 0; j < menuItems.size(); j++) {
            if (menuItems.get(j).getId() == id) {
                menuItems.get(j).setChecked(true);
                mSelectTabView = menuItems.get(j);
                break;
            }
        }
        if (mTabLayoutSelectListener!=null && mSelectTabView!=null){
            mTabLayoutSelectListener.checkTabLayout(mSelectTabView, mSelectTabView.getId());
        }
    }

    /**
     * Returns the internal list itself, so callers that add or remove entries change what clicks
     * and setSelectedItemId search.
     */
    public List<LottieTabView> getMenu(){
        return menuItems;
    }

    /**
     * Each tab redraws its static icon for the current theme and its own checked state; the
     * selection and the listener are left untouched.
     */
    public void reloadMenuIcons(){
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).refreshIcons();
        }
    }

    /**
     * With null, selection still updates the tabs but reports nothing.
     */
    public void setTabLayoutSelectListener(TabLayoutSelectListener tabLayoutSelectListener) {
        mTabLayoutSelectListener = tabLayoutSelectListener;
    }
}
