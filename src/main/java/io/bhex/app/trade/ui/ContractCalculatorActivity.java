/*
 * Hosts the contract calculator: a top bar titled with the current contract, and a tab strip over
 * a ViewPager holding the profit calculator and the liquidation calculator. The contract arrives
 * in the launching intent and is handed to both fragments through one shared argument bundle.
 * Tapping the title opens a coin picker, and a later CalculatorEvent on the main thread updates
 * the title and pushes the new contract into both fragments. The activity registers with the
 * default EventBus in onCreate and unregisters in onDestroy.
 */
package io.bhex.app.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bhex.kline.utils.ViewUtil;
import com.flyco.tablayout.SlidingTabLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.market.ui.NewOptionCoinDialogFragment;
import io.bhex.app.trade.bean.CalculatorEvent;
import io.bhex.app.trade.presenter.ContractCalculatorPresenter;
import io.bhex.app.utils.AnimatorUtils;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractCalculatorActivity extends BaseActivity<ContractCalculatorPresenter,ContractCalculatorPresenter.ContractCalculatorUI>
        implements ContractCalculatorPresenter.ContractCalculatorUI{

    private TopBar topBar;
    /**
     * Current contract; it must be non-null when setTopBar runs, because the title is read from it
     * straight away.
     */
    private CoinPairBean symbol;
    private FragmentAdapter fragmentAdapter;
    private ArrayList<Pair<String, Fragment>> items;

    private ViewPager viewPager;
    private SlidingTabLayout tab;
    /**
     * Both fragments are kept as fields so that setCoinPairBean can reach them without going
     * through the adapter.
     */
    private CalculatorOfProfitFragment calculatorOfProfitFragment;
    private CalculatorOfLiquidationFragment calculatorOfLiquidationFragment;

    @Override
    protected ContractCalculatorPresenter createPresenter() {
        return new ContractCalculatorPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            symbol  = (CoinPairBean) intent.getSerializableExtra("symbol");
        }
        setTopBar();
        initFragmentTab();
    }

    private void setTopBar() {
        topBar = viewFinder.find(R.id.topBar);

        // The title icon is set to a drawer image and given a 10dp right margin, and a blank left
        // text view 2dp wide with a background is shown as a thin bar beside the title.
        setTopbarNight(topBar);
        topBar.setTitleRightDrawable(R.mipmap.icon_drawer);
        topBar.setTitle(symbol.getSymbolName());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getTitleIcon().getLayoutParams();
        params.rightMargin = ViewUtil.Dp2Px(this,10);
        topBar.getTitleIcon().setLayoutParams(params);

        viewPager = viewFinder.find(R.id.viewPager);

        topBar.setLeftText(" ");
        TextView tv_left = topBar.getLeftTextView();
        tv_left.setWidth(ViewUtil.Dp2Px(this,2));
        tv_left.setBackgroundResource(R.drawable.bg_calculator_1);

        tab = viewFinder.find(R.id.tab);
        tab.setTextSelectColor(CommonUtil.isBlackMode() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.new_333333));

        topBar.setTitleOnClickListener(v -> {
            // The dismiss callback turns the title icon back from 180 to 0 degrees, undoing the
            // turn started below when the dialog opens.
            NewOptionCoinDialogFragment fragment = new NewOptionCoinDialogFragment(2,symbol, dialogInterface -> AnimatorUtils.rotateAnimRun(topBar.getTitleIcon(),180.0f,0.0f));
            fragment.show(getSupportFragmentManager(),"dialog");
            // Ticker subscriptions are dropped while the picker is shown.
            QuoteApi.UnSubTickers();
            AnimatorUtils.rotateAnimRun(topBar.getTitleIcon(),0.0f,180.0f);
        });


    }

    /**
     * Delivered on the main thread because it sets the title and calls into the fragments' views;
     * it needs initFragmentTab to have created both fragments first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCoinPairBean(CalculatorEvent event){
        symbol = event.coinPairBean;
        topBar.setTitle(symbol.getSymbolName());
        calculatorOfProfitFragment.setSelectContract(symbol);
        calculatorOfLiquidationFragment.setSelectContract(symbol);
    }


    private void initFragmentTab() {
        items = new ArrayList<>();
        // One bundle is shared, so both fragments start on the same contract.
        Bundle bundle = new Bundle();
        bundle.putSerializable("symbol",symbol);
        calculatorOfProfitFragment = new CalculatorOfProfitFragment();
        calculatorOfProfitFragment.setArguments(bundle);
        calculatorOfLiquidationFragment = new CalculatorOfLiquidationFragment();
        calculatorOfLiquidationFragment.setArguments(bundle);

        items.add(new Pair<String, Fragment>(getString(R.string.string_calculate_profit_rate), calculatorOfProfitFragment));
        items.add(new Pair<String, Fragment>(getString(R.string.string_calculate_liquidation_price), calculatorOfLiquidationFragment));


        // On the first call the adapter is built and the tabs are bound to the pager; any later
        // call only asks the existing adapter to refresh.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), items);
            viewPager.setAdapter(fragmentAdapter);
            // With only two pages, a limit of 2 keeps both fragments' views alive, so
            // setCoinPairBean can update the page that is not on screen.
            viewPager.setOffscreenPageLimit(2);
            tab.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } else {
            fragmentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contract_calculator_layout;
    }

    @Override
    protected ContractCalculatorPresenter.ContractCalculatorUI getUI() {
        return this;
    }


}
