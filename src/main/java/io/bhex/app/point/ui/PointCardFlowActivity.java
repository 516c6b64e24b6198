/*
 * Hosts two pages in a ViewPager, a point balance detail list and a point card purchase record
 * list, under a pair of tab labels set in a shadowed container. Tab clicks restyle the tabs and
 * move the pager, while swipes reach the same styling through onPageSelected, so both paths keep
 * the highlighted tab and the shown page in step. The page order in items, position 0 for detail
 * and 1 for records, is what onClick and onPageSelected assume. Reordering items therefore
 * requires changing both.
 */
package io.bhex.app.point.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.point.presenter.PointCardFlowPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class PointCardFlowActivity extends BaseActivity<PointCardFlowPresenter, PointCardFlowPresenter.PointCardBuyFlowUI>
        implements PointCardFlowPresenter.PointCardBuyFlowUI, View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tabA;
    private TextView tabB;
    private View tabLinear;
    private ViewPager viewPager;
    private PointCardFragmentAdapter fragmentAdapter;
    private List<Pair<String, Fragment>> items;
    private boolean isPointDetail = true;

    @Override
    protected PointCardFlowPresenter createPresenter() {
        return new PointCardFlowPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = viewFinder.find(R.id.viewPager);
        // viewPager has to be found before initFragment gives it an adapter.
        initTabView();
        initFragment();
    }

    private void initTabView(){
        tabA = viewFinder.textView(R.id.tab_a);
        tabB = viewFinder.textView(R.id.tab_b);
        tabLinear = viewFinder.find(R.id.tabLinear);
        setShadow(tabLinear);
        viewFinder.find(R.id.tab_a).setOnClickListener(this);
        viewFinder.find(R.id.tab_b).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pointcard_buy_flow_layout;
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    protected PointCardFlowPresenter.PointCardBuyFlowUI getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tab_a:
                // Styles the tabs at once; if the page actually changes, onPageSelected styles
                // them again with the same value.
                switchTab(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_b:
                switchTab(false);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * isDetail true styles tab A as selected and tab B as unselected; false does the reverse. Text
     * colours follow the skin and black-mode settings.
     */
    private void switchTab(boolean isDetail) {
        isPointDetail = isDetail;
        if (isDetail) {
            tabA.setTextColor(getResources().getColor(R.color.blue));
            tabA.setTextAppearance(this, R.style.Body_Blue_Bold);
            tabB.setTextColor(SkinColorUtil.getDark(this));
            tabB.setTextAppearance(this, R.style.Body_Grey);

            tabA.setBackgroundResource(R.drawable.bg_corner_rect_blue);
            tabB.setBackgroundColor(SkinColorUtil.getWhite(this));
        } else {
            tabB.setTextColor(getResources().getColor(R.color.blue));
            tabB.setTextAppearance(this, R.style.Body_Blue_Bold);

            // Unlike the true branch, the unselected tab A takes its dark colour from the
            // black-mode flag directly rather than from SkinColorUtil.
            tabA.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
            tabA.setTextAppearance(this, R.style.Body_Grey);
            tabB.setBackgroundResource(R.drawable.bg_corner_rect_blue);
            tabA.setBackgroundColor(SkinColorUtil.getWhite(this));
        }
    }

    private void setShadow(View container){
        // The shadow colour follows black mode, and each dimension is given in dp and converted to
        // pixels.
        ShadowDrawable.setShadowDrawable(container,
                PixelUtils.dp2px(2),
                getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark10_night : R.color.dark10),
                PixelUtils.dp2px(2), 0, PixelUtils.dp2px(1));
    }

    private void initFragment() {
        items = new ArrayList<>();
        PointCardDetailFragment pointCardDetailFragment = new PointCardDetailFragment();
        PointCardRecordsFragment pointCardRecordsFragment = new PointCardRecordsFragment();
        items.add(new Pair<>("detail", pointCardDetailFragment));
        items.add(new Pair<>("records", pointCardRecordsFragment));

        fragmentAdapter = new PointCardFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        // Page 0 is selected before the change listener is added, so no onPageSelected reaches
        // this activity for it and the initial tab look comes from the layout.
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Pages come from the activity's items list, read by position. FragmentPagerAdapter asks
     * getItem only for pages the fragment manager does not already hold, so items must keep the
     * same order for as long as the pager lives.
     */
    private class PointCardFragmentAdapter extends FragmentPagerAdapter {

        public PointCardFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // Titles are the fixed keys "detail" and "records", not localised strings.
            return items.get(pos).first;
        }
    }

    /**
     * Scroll progress and scroll state are not used; only page selection drives the tab styling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 counts as the records tab.
        if (position == 0) {
            switchTab(true);
        } else {
            switchTab(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
