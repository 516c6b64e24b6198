/*
 * Lays out a pair's market screen around a chart pager whose page 0 is depth and page 1 is
 * candles, and switches it between a portrait form and a chart-only landscape form. The period tab
 * bar drives the pager through onCheckTab: period entries move to page 1 and pass their period to
 * the candle fragment, and the depth entry moves to page 0. Any other entry opens indicator
 * settings. showLandView and showPortView toggle the same group of portrait views and resize the
 * chart pager. Most view fields are left for a subclass to assign.
 */
package io.bhex.app.kline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bhex.kline.indicator.IndicatorManager;
import com.bhex.kline.widget.KlineTabView;
import com.bhex.kline.widget.TabButtonItem;
import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.kline.presenter.KlinePresenter;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.TopBar;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.mvp.BaseUI;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * The market detail layout: ticker panels, the period tab bar, the chart pager (page 0 depth,
 * page 1 candles) and the order area, rearranged for landscape (chart only) and portrait.
 */
public abstract class BaseKlineActivity<P extends BasePresenter<V>, V extends AppUI & BaseUI> extends BaseActivity<P, V>
        implements KlineTabView.CheckTabListener {

    /**
     * Only viewPagerKline, topMarketViewLand and klineFragment are assigned in this class; the
     * others must be set by a subclass, and setPortViews dereferences topBar, buysellLinear and
     * viewPager without null checks.
     */
    protected TopBar topBar;
    protected ViewPager viewPagerKline;
    protected KlineFragment klineFragment;
    protected WrapContentHeightViewPager viewPager;
    protected TabLayout tab;
    protected View buysellLinear;
    protected View topMarketView;
    protected View topOptionView;
    protected View topMarketViewLand;
    protected KlineTabView tab_kline;

    @Override
    protected int getContentView() {
        return R.layout.activity_kline_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up before super.onCreate, so the manager is ready before the base class's onCreate
        // runs and before KlineFragment.onResume reads indicator parameters from it.
        IndicatorManager.getInstance().init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        viewPagerKline = viewFinder.find(R.id.viewPagerKline);
        topMarketViewLand = viewFinder.find(R.id.top_market_land);
        // Only the instance is made here. A period tab can reach setKlineType before the
        // fragment's view exists; the fragment then just stores the period and loads it once its
        // view is created.
        klineFragment = new KlineFragment();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // tab_kline is assigned by a subclass and may still be null here, so the default tab is
        // checked only when it exists.
        if (tab_kline != null) tab_kline.check(KlinePresenter.DEFAULT_TAB);
        CoinPairBean pair = (CoinPairBean) getIntent().getSerializableExtra("symbols");
        if (pair != null && !TextUtils.isEmpty(pair.getDigitMerge())) {
            // digitMerge is a comma-separated list and only its first entry is shown; for
            // "0.01,0.1,1", the name is computed for "0.01".
            viewFinder.textView(R.id.title_decimal_num).setText(NumberUtils.calNumerName(this, pair.getDigitMerge().split(",")[0]));
        }
    }

    @Override
    public void onCheckTab(TabButtonItem item) {
        if (item.type == TabButtonItem.TYPE_PERIOD) {
            viewPagerKline.setCurrentItem(1);
            klineFragment.setKlineType(item.period);
        } else if (item.type == TabButtonItem.TYPE_DEPTH) {
            viewPagerKline.setCurrentItem(0);
        } else {
            // Every item that is neither a period nor the depth entry opens the indicator settings
            // screen.
            startActivity(new Intent(this, IndicatorSettingsActivity.class));
        }
    }

    /** Chart only, filling the screen under the landscape header. */
    protected void showLandView() {
        setPortViews(View.GONE);
        topMarketViewLand.setVisibility(View.VISIBLE);
        // Leaves 76dp of the screen height for the landscape header; a 1080px-high screen at
        // density 3 gives 1080 - 228 = 852px to the chart. Changing the LayoutParams alone does
        // not re-measure, hence the requestLayout that follows.
        viewPagerKline.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - PixelUtils.dp2px(76);
        viewPagerKline.requestLayout();
    }

    protected void showPortView() {
        setPortViews(View.VISIBLE);
        topMarketViewLand.setVisibility(View.GONE);
        viewPagerKline.getLayoutParams().height = PixelUtils.dp2px(300);
        viewPagerKline.requestLayout();
    }

    private void setPortViews(int visibility) {
        topBar.setVisibility(visibility);
        buysellLinear.setVisibility(visibility);
        viewFinder.find(R.id.tabLinear1).setVisibility(visibility);
        viewPager.setVisibility(visibility);
    }

    /** Landscape shows the chart page even with the depth entry chosen; portrait shows that page again. */
    protected void synchronizedKindTab() {
        // Needs tab_kline to be set. setCurrentItem(0, false) jumps to the page without the paging
        // animation.
        if (tab_kline.selectIsLastIndex()) viewPagerKline.setCurrentItem(0, false);
    }
}
