/*
 * Builds a two-page pager of order fragments, current entrusts first and history second, and binds
 * the tab strip to it. The only state it touches outside itself is the SPEx flag, which it clears
 * when the screen is destroyed.
 */
package io.bhex.app.trade.ui;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import io.bhex.app.R;
import io.bhex.app.account.ui.FuturesCurrentEntrustOrderFragment;
import io.bhex.app.account.ui.FuturesHistoryOrderFragment;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.trade.adapter.ContractOrderTypeFragmentPagerAdapter;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * All futures orders: current (with cancel) and history. The trade tab sets SPEx
 * "quint_show_all" before opening it, so rows show contracts here; leaving resets it.
 */
public class AllFuturesOrdersActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> {

    /**
     * No screen logic lives in a presenter here, so a bare BasePresenter is enough to satisfy the
     * base class.
     */
    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_all_futures_orders;
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        // The list order fixes the page order: index 0 is current entrusts and index 1 is history.
        // Each pair's first item is the title for that page.
        ArrayList<Pair<String, Fragment>> items = new ArrayList<>();
        items.add(new Pair<>(getString(R.string.string_current_entrust), new FuturesCurrentEntrustOrderFragment()));
        items.add(new Pair<>(getString(R.string.string_history_entrust), new FuturesHistoryOrderFragment()));
        // The pages are attached through the activity's fragment manager, and the same pager then
        // drives the tab strip.
        ViewPager pager = viewFinder.find(R.id.clViewPager);
        pager.setAdapter(new ContractOrderTypeFragmentPagerAdapter(getSupportFragmentManager(), items));
        ((TabLayout) viewFinder.find(R.id.tabLayout)).setupWithViewPager(pager);
    }

    @Override
    protected void onDestroy() {
        // Writes false before super.onDestroy, so the flag no longer holds once this screen is
        // destroyed.
        SPEx.set("quint_show_all", false);
        super.onDestroy();
    }
}
