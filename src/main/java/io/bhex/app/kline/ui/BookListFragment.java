/*
 * Shows an order book of defaultListNum rows, 20 by default, in which each row pairs one ask level
 * with one bid level. showDepthView turns a DepthDataBean into BuySellBean rows that carry running
 * cumulative quantities. loadData trims or pads those rows to the fixed count and posts them to
 * the UI thread, where updateOrderBookList has OrderBookHelper draw them into mLinearLayout.
 * initViews must run first, because it reads the pair from the "symbols" argument, keeps the host
 * activity used for titles and creates mHandler. Tapping either amount title switches between
 * per-level and cumulative quantities, and the choice is stored per coin type and read back by
 * initViews.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kline.bean.BuySellBean;
import io.bhex.app.kline.helper.OrderBookHelper;
import io.bhex.app.kline.presenter.BookListFragmentPresenter;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends BaseFragment<BookListFragmentPresenter, BookListFragmentPresenter.EntrustOrderUI> implements BookListFragmentPresenter.EntrustOrderUI, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private static final String TAG = "BookListFragment";

    private WrapContentHeightViewPager vp;

    private RecyclerView recyclerView;

    private final static int REFRESH_DATA = 0;
    /**
     * currentDigitNum, digitNum and digitStr are returned through the EntrustOrderUI getters
     * below; of the three, only digitNum is reassigned, in initViews.
     */
    private float currentDigitNum = 0.0001f;
    private int digitNum = 4;
    private String digitStr = "0.0001";
    private EntrustOrderAdapter adapter;
    private OrderBookHelper orderBookHelper = new OrderBookHelper();
    private String symbol;
    private String baseToken;
    private String quoteToken;
    private String exchangeId;
    private String mergeDigitsStr;
    private CoinPairBean coinPairBean;
    private LinearLayout mLinearLayout;
    /**
     * The last rows passed to loadData, kept so a redraw can happen without new depth data;
     * mAverage is the bar scale that belongs to them.
     */
    List<BuySellBean> mitemList;
    private Handler mHandler;
    private long lastUpdateTime;
    private float mAverage;
    private String basePrecision;
    /**
     * false shows each level's own quantity and true shows the running total; initViews loads the
     * stored value for the pair's coin type.
     */
    private boolean isShowCumulativeVolume = false;
    private String amountUnit = "";

    /**
     * Key for the stored display mode; it stays at the spot type when no pair arrives in the
     * arguments.
     */
    private int coinType = COIN_TYPE.COIN_TYPE_BB.getCoinType();

    private KlineExtActivity klineActivity;

    public BookListFragment(){

    }

    /**
     * Used when the fragment is created in code together with the pager that will show it.
     */
    public BookListFragment(WrapContentHeightViewPager vp) {
        this.vp = vp;
    }

    @Override
    protected BookListFragmentPresenter createPresenter() {
        return new BookListFragmentPresenter();
    }

    @Override
    protected BookListFragmentPresenter.EntrustOrderUI getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_list_layout, null, false);
        // vp is set only by the one-argument constructor; a fragment the system re-creates takes
        // the pager it is added to. The view is registered at pager position 0.
        if (vp == null) vp = (WrapContentHeightViewPager) container;
        vp.setObjectForPosition(view, 0);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The host must be a KlineExtActivity, because setBookTitles reads its token names.
        klineActivity = (KlineExtActivity) getActivity();
        recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mLinearLayout = viewFinder.find(R.id.layout_order);
        Bundle bundle = getArguments();
        if (bundle != null) {
            coinPairBean = (CoinPairBean) bundle.getSerializable("symbols");
            if (coinPairBean != null) {
                symbol = coinPairBean.getSymbolId();
                baseToken = coinPairBean.getBaseTokenId();
                quoteToken = coinPairBean.getQuoteTokenId();
                exchangeId = coinPairBean.getExchangeId();
                mergeDigitsStr = coinPairBean.getDigitMerge();
                basePrecision = coinPairBean.getBasePrecision();

                // The lookup key is the symbol id with the quote token id appended.
                digitNum = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol + quoteToken);

                coinType = coinPairBean.getCoinType();
                // The display mode is stored per coin type, so every pair of the same type shares
                // it.
                isShowCumulativeVolume = MMKVManager.getInstance().loadBookQuantityShowMode(coinType);
            } else {
                DebugLog.w(TAG, "币对参数异常");
            }
        }

        setBookTitles();
        // A Handler with no Looper argument binds to the thread running initViews. REFRESH_DATA
        // redraws from the stored fields and ignores the message contents.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == REFRESH_DATA) {
                    updateOrderBookList(mitemList, mAverage);
                }
            }
        };
    }

    private void setBookTitles(){
        if (coinPairBean != null){
            // Spot pairs label amounts in the base token. Futures and options then overwrite both
            // titles with the option unit, which also becomes amountUnit for the mode menu.
            amountUnit = klineActivity.baseTokenName;
            viewFinder.textView(R.id.title_buy_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
            viewFinder.textView(R.id.title_sell_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
            viewFinder.textView(R.id.title_price).setText(String.format(getString(R.string.string_price_ph), klineActivity.quoteTokenName));
            if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType()) || KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())){
                amountUnit = getString(R.string.string_option_unit);
                viewFinder.textView(R.id.title_buy_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
                viewFinder.textView(R.id.title_sell_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
            }
        }
    }

    /**
     * Depth data can arrive off the UI thread, so drawing is posted to it. Example: 25 rows are
     * cut to the first 20, while 12 rows get 8 blank beans whose empty prices mark them as empty.
     */
    private void loadData(List<BuySellBean> itemList, final float average) {
        mitemList = itemList;
        mAverage = average;
        //默认展示20档，数量不足的时候补空行
        if (mitemList.size() > defaultListNum) {
            mitemList = mitemList.subList(0, defaultListNum);
        } else if (mitemList.size() < defaultListNum) {
            int num = defaultListNum - mitemList.size();
            for (int i = 0; i < num; i++) {
                BuySellBean model = new BuySellBean("", 0, "", 0, 0, 0);
                mitemList.add(model);
            }

        }
        getActivity().runOnUiThread(() -> updateOrderBookList(mitemList, average));
    }

    /**
     * The parameters are not read. The helper draws mitemList and mAverage, so both the Handler
     * refresh and loadData draw the latest stored rows. The listener lets the helper ask for the
     * current mode at draw time.
     */
    void updateOrderBookList(final List<BuySellBean> itemList, final float average) {
        orderBookHelper.updateOrderBookItem(getActivity(), mLinearLayout, mitemList, basePrecision, mAverage, new ShowModeLisenter() {
            @Override
            public boolean isShowQuantityMode() {
                return isShowCumulativeVolume;
            }
        });
    }

    /**
     * Row count used both to trim depth lists in showDepthView and to pad rows in loadData.
     */
    int defaultListNum = DEFAULT_BOOKLIST_NUM;

    private static final int DEFAULT_BOOKLIST_NUM = 20;

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.title_buy_amount).setOnClickListener(this);
        viewFinder.find(R.id.title_sell_amount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_buy_amount:
            case R.id.title_sell_amount:
                showSelectBookQuantityTypeAlert();
                break;
        }
    }

    private void showSelectBookQuantityTypeAlert(){
        String[] list = new String[2];
        list[0] = getString(R.string.string_cumulative_quantity_format, amountUnit);
        list[1] = getString(R.string.string_amount_format, amountUnit);
        AlertView alertView = new AlertView(null, null, getString(R.string.string_cancel), new String[]{isShowCumulativeVolume ? getString(R.string.string_cumulative_quantity_format, amountUnit) : getString(R.string.string_amount_format, amountUnit)}, list, getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o, int position) {
                // Positions follow the order of list, so 0 is cumulative and 1 is per-level. Any
                // other position leaves the mode unchanged but still triggers the redraw below.
                if (position == 0){
                    isShowCumulativeVolume = true;
                    MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume, coinType);
                    setBookTitles();
                }else if (position == 1){
                    isShowCumulativeVolume = false;
                    MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume, coinType);
                    setBookTitles();
                }
                // The rows redraw in the chosen mode without waiting for the next depth push.
                mHandler.sendEmptyMessage(REFRESH_DATA);
            }
        });
        alertView.show();
    }

    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Row adapter that draws two depth bars per row, each sized by the row's cumulative quantity
     * as a percentage of average.
     */
    private class EntrustOrderAdapter extends BaseQuickAdapter<BuySellBean, BaseViewHolder> {
        private float average;

        EntrustOrderAdapter(List<BuySellBean> data, float average) {
            super(R.layout.item_book_list_layout, data);
            this.average = average;
        }

        @Override
        protected void convert(BaseViewHolder helper, final BuySellBean item) {
            // Amounts are shortened to the number of digits counted from basePrecision.
            int mergeDigitLen = NumberUtils.calNumerCount(getActivity(), basePrecision);
            helper.setText(R.id.item_amount_buy,
                    TextUtils.isEmpty(item.buyPrice) ? getString(R.string.string_placeholder) : io.bhex.baselib.utils.NumberUtils.handVolumeLength(item.buyAmount + "", mergeDigitLen));
            helper.setText(R.id.item_amount_sell,
                    TextUtils.isEmpty(item.sellPrice) ? getString(R.string.string_placeholder) : io.bhex.baselib.utils.NumberUtils.handVolumeLength(item.sellAmount + "", mergeDigitLen));
            helper.setText(R.id.item_price_buy, TextUtils.isEmpty(item.buyPrice) ? getString(R.string.string_placeholder) : item.buyPrice);
            helper.setText(R.id.item_price_sell, TextUtils.isEmpty(item.sellPrice) ? getString(R.string.string_placeholder) : item.sellPrice);
            // An average of 0 gives NaN or infinity, which is reset to 0 below, and anything above
            // 100 is capped. Example: dealBuy 5 with average 9 gives 55.55, and the buy bar is set
            // to 100 - 55 = 45 because intValue truncates.
            float buyProgress = item.dealBuy / average * 100;
            float sellProgress = item.dealSell / average * 100;
            if (Double.isInfinite(buyProgress) || Double.isNaN(buyProgress)){
                buyProgress = 0;
            }

            if (Double.isInfinite(sellProgress) || Double.isNaN(sellProgress)){
                sellProgress = 0;
            }

            if (buyProgress > 100) buyProgress = 100;
            if (sellProgress > 100) sellProgress = 100;
            // The buy bar gets 100 minus the share, so it is drawn inverted; the sell bar takes
            // the share unchanged.
            helper.setProgress(R.id.progress_buy, 100 - (new BigDecimal(buyProgress)).intValue());
            helper.setProgress(R.id.progress_sell, (new BigDecimal(sellProgress)).intValue());
        }

        public void setAverage(float average) {
            this.average = average;
        }
    }

    /**
     * Row k holds the k-th ask counted from the start of list A and the k-th bid counted from the
     * end of list B, each with the running total up to that level.
     */
    @Override
    public void showDepthView(DepthDataBean info) {
        List<BuySellBean> itemList = new ArrayList<>();
        List<List<String>> sell = info.getA();
        // Only the first 20 asks are kept.
        if (sell.size() > defaultListNum) {
            sell = sell.subList(0, defaultListNum);
        }

        float dealSellTemp = 0;
        for (List<String> data : sell) {
            String price = data.get(0);
            String countStr = data.get(1);
            // Empty strings count as zero, and Float.valueOf throws NumberFormatException on any
            // other non-numeric text.
            float sellLevel0 = Float.valueOf(TextUtils.isEmpty(price) ? "0" : price);
            float sellLevel1 = Float.valueOf(TextUtils.isEmpty(countStr) ? "0" : countStr);
            dealSellTemp = dealSellTemp + sellLevel1;
            BuySellBean buySellBean = new BuySellBean();
            buySellBean.sellPrice = price;
            buySellBean.sellAmount = sellLevel1;
            buySellBean.dealSell = dealSellTemp;
            itemList.add(buySellBean);
        }

        List<List<String>> buy = info.getB();
        if (buy.size() > defaultListNum) {
            // Bids keep their last 20 entries, and the loop below walks them from the end.
            buy = buy.subList(buy.size() - defaultListNum, buy.size());
        }

        float dealBuyTemp = 0;
        int itemNum = itemList.size();
        for (int i = buy.size() - 1; i >= 0; i--) {
            List<String> data = buy.get(i);
            String price = data.get(0);
            String countStr = data.get(1);
            float buyLevel0 = Float.valueOf(TextUtils.isEmpty(price) ? "0" : price);
            float buyLevel1 = Float.valueOf(TextUtils.isEmpty(countStr) ? "0" : countStr);
            dealBuyTemp = dealBuyTemp + buyLevel1;
            // buy.size() - 1 - i is the row index. Example: bids [[9,4],[8,5]] put 8 with total 5
            // in row 0 and 9 with total 9 in row 1. Rows beyond the ask count become new beans
            // with only the bid side set.
            if (buy.size() - 1 - i < itemNum) {
                BuySellBean buySellBean = itemList.get(buy.size() - 1 - i);
                buySellBean.buyPrice = price;
                buySellBean.buyAmount = buyLevel1;
                buySellBean.dealBuy = dealBuyTemp;
            } else {
                BuySellBean buySellBean = new BuySellBean();
                buySellBean.buyPrice = price;
                buySellBean.buyAmount = buyLevel1;
                buySellBean.dealBuy = dealBuyTemp;
                itemList.add(buySellBean);
            }
        }


        float average;
        // The bar scale is the larger of the two totals, so no cumulative value exceeds it.
        // Example: an ask total of 3 and a bid total of 9 give 9.
        if (NumberUtils.sub(dealSellTemp ,dealBuyTemp) > 0){
            average = dealSellTemp;
        }else {
            average = dealBuyTemp;
        }

        loadData(itemList, average);
    }

    @Override
    public void getDepthDataFailed(final String message) {

    }

    @Override
    public float getCurrentDigitNum() {
        return currentDigitNum;
    }

    @Override
    public int getDigitNum() {
        return digitNum;
    }

    @Override
    public String getDigitStr() {
        return digitStr;
    }

    /**
     * Lets OrderBookHelper ask for the current quantity mode each time it draws.
     */
    public interface ShowModeLisenter {

        boolean isShowQuantityMode();
    }
}
