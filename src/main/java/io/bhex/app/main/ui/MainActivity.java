package io.bhex.app.main.ui;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * The launcher: the bottom tab bar over the tab pages. Each page is made once and then only shown
 * or hidden, so it keeps its state and hears of its visibility.
 */
public class MainActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> {

    /**
     * A page that wants Back for itself while, for example, one of its sheets is open.
     */
    public interface KeyBackListener {
        void onKeyBack();
    }

    private final SparseArray<Fragment> tabFragments = new SparseArray<>();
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
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tabLayout.setTabLayoutSelectListener((view, id) -> showTab(id));
        tabLayout.setSelectedItemId(R.id.main_home_tab);
    }

    private Fragment createTabFragment(int tabId) {
        return null;
    }

    private void showTab(int tabId) {
        Fragment target = tabFragments.get(tabId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (target == null) {
            target = createTabFragment(tabId);
            if (target == null) {
                return;
            }
            tabFragments.put(tabId, target);
            transaction.add(R.id.main_fragment_container, target, String.valueOf(tabId));
        }
        for (int i = 0; i < tabFragments.size(); i++) {
            Fragment fragment = tabFragments.valueAt(i);
            if (fragment == target) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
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
