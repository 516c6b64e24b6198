package io.bhex.app.main.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.trade.ui.PerpetualContractTradeFragment;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.sdk.quote.bean.CoinPairBean;
import skin.support.widget.SkinCompatSupportable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: the bottom tab bar over the tab pages. Each page is made once and then only shown
 * or hidden, so it keeps its state and hears of its visibility.
 */
public class MainActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> implements SkinCompatSupportable {
    private static final int[] TAB_IDS = {R.id.main_home_tab, R.id.main_contract_trade_tab};

    /**
     * A page that wants Back for itself while, for example, one of its sheets is open.
     */
    public interface KeyBackListener {
        void onKeyBack();
    }

    private LottieTabLayout tabLayout;
    private KeyBackListener keyBackListener;

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = viewFinder.find(R.id.main_tab_layout);
        applySkin();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tabLayout.setTabLayoutSelectListener((view, id) -> showTab(id));
        tabLayout.setSelectedItemId(R.id.main_home_tab);
    }

    private Fragment createTabFragment(int tabId) {
        if (tabId == R.id.main_home_tab) {
            return new HomeFragment();
        }
        if (tabId == R.id.main_contract_trade_tab) {
            return new PerpetualContractTradeFragment();
        }
        return null;
    }

    private void showTab(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment target = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
        if (target == null) {
            target = createTabFragment(tabId);
            if (target == null) {
                return;
            }
            transaction.add(R.id.main_fragment_container, target, String.valueOf(tabId));
        }
        for (int id : TAB_IDS) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
            if (fragment == target) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The skin changed: the tab icons and labels follow it.
     */
    @Override
    public void applySkin() {
        for (LottieTabView tab : tabLayout.getMenu()) {
            tab.setTextUnSelectColor(SkinColorUtil.getDark50(this));
        }
        tabLayout.reloadMenuIcons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A pair chosen for trading elsewhere (Buy/Sell on the market detail screen, posted sticky):
     * show the contract trade tab and hand the pair on to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTradePair(CoinPairBean pair) {
        // The repost below comes back here with the sticky copy already gone.
        if (!pair.isNeedSwitchTradeTab() || !EventBus.getDefault().removeStickyEvent(pair)) return;
        tabLayout.setSelectedItemId(R.id.main_contract_trade_tab);
        EventBus.getDefault().post(pair);
    }

    public void registerBackKeyListener(KeyBackListener listener) {
        keyBackListener = listener;
    }

    public void removeBackKeyListener() {
        keyBackListener = null;
    }

    @Override
    public void onBackPressed() {
        if (keyBackListener != null) {
            keyBackListener.onKeyBack();
            return;
        }
        super.onBackPressed();
    }
}
