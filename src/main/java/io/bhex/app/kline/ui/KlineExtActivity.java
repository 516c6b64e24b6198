/*
 * Shows the market detail screen for one trading pair taken from the launching Intent: a
 * depth/kline pager, an order-book/deals/introduction pager, a ticker header, and buy and sell
 * buttons. initView reads the pair and sets up the title, the favourite toggle, the tag label and
 * labels that depend on the pair type (spot or margin, option, futures). It then builds both
 * pagers and, for options, schedules Timer tasks. Those tasks only post messages to mHandler, made
 * in onCreate, which refreshes the option index and settlement countdown on the main thread or
 * asks the server for settle status, stored in mOptionSymbolStatus. The presenter pushes data back
 * through showTicker, showIndices and setCurrentPriceDigits, and orientation changes swap the
 * portrait and landscape layouts.
 */
package io.bhex.app.kline.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bhex.kline.widget.TabButtonItem;
import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.event.PriceDigitsEvent;
import io.bhex.app.kline.BaseKlineShareActivity;
import io.bhex.app.kline.adapter.KlineFragmentAdapter;
import io.bhex.app.kline.bean.PriceDigits;
import io.bhex.app.kline.presenter.KlinePresenter;
import io.bhex.app.market.api.MarketApi;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.PopWindowList;
import io.bhex.baselib.images.CImageLoader;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.invite.bean.InviteResponse;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.OptionSymbolStatusBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.OptionApi;
import io.bhex.sdk.trade.bean.IndicesBean;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the screen and the presenter's KlineUI callback target; getUI returns this, so
 * the presenter's pushes land in the methods below.
 */
public class KlineExtActivity extends BaseKlineShareActivity<KlinePresenter, KlinePresenter.KlineUI> implements KlinePresenter.KlineUI, View.OnClickListener {

    /**
     * Message codes for mHandler: TIMER_MESSAGE drives the countdown refresh and
     * TIMER_SETTLE_MESSAGE triggers a settle-status request.
     */
    private static final int TIMER_MESSAGE = 1;
    private static final int TIMER_SETTLE_MESSAGE = 2;
    /**
     * Period in milliseconds of the countdown task, so the delivery countdown ticks once per
     * second; the settle task uses its own fixed 6000 ms period.
     */
    private static final int nPeriod = 1000;
    /**
     * One Timer runs both tasks; java.util.Timer executes its tasks one after another on a single
     * background thread, so the two tasks never overlap each other.
     */
    private Timer timer;
    private TimerTask task;
    private TimerTask taskSettle;
    /**
     * Created in onCreate on the main thread; the timer tasks check it for null before posting.
     */
    private Handler mHandler;

    @Override
    protected KlinePresenter createPresenter() {
        return new KlinePresenter(this);
    }

    /**
     * Symbol id of the shown pair, empty until the Intent is read; the presenter reads it through
     * getSymbols and the fragments receive it as the "symbols" argument.
     */
    private String coinPair = "";

    /**
     * Entries behind the price-precision popup: rebuilt from mergeDigitsStr on each click of the
     * precision title, or replaced by the presenter in setCurrentPriceDigits. The popup's item
     * click indexes into this list by position.
     */
    List<PriceDigits.DigitsItem> digitsList = new ArrayList<>();
    private String exchangeId = "";
    /**
     * Comma-separated merge precisions of the pair, passed to both kline fragments and split to
     * fill the precision popup.
     */
    private String mergeDigitsStr = "";

    /**
     * Token precisions looked up with the key symbol id followed by token id; quoteDigit sets the
     * decimals of every displayed price.
     */
    private int baseDigit;
    private int quoteDigit;
    private RelativeLayout.LayoutParams indexLandViewLayoutParams;
    private BookListFragment bookListFragment;
    private List<Pair<String, Fragment>> items;
    private List<Pair<String, Fragment>> itemsKline;
    private LinearLayout tabLinear1;
    /**
     * Index of the selected tab in the order pager, kept current by the tab listener added in
     * initOrderFragmentTab.
     */
    private int currentOrderTabPosition;
    /**
     * Latest settle status for this option symbol, set by getSettleStatus. Once its settleStatus
     * is SETTLE_DONE, the settle task stops requesting and the countdown shows the
     * finished-delivery text.
     */
    private OptionSymbolStatusBean.OptionSymbolStatus mOptionSymbolStatus;
    /**
     * Last non-null ticker, redrawn after an orientation change so the rebuilt header is filled at
     * once.
     */
    private TickerBean currentTicker;
    /**
     * Last index value received in showIndices; updateOptionIndices shows it while the option is
     * not settling or settled.
     */
    private IndicesBean currentIndices;
    private LayoutInflater layoutInflater;

    /**
     * Created lazily on the first precision click and reused afterwards, with its list refreshed
     * before each show.
     */
    private PopWindowList popListView;

    /**
     * Resets the text colour of the previously recorded main-indicator tabs to the theme's plain
     * dark colour. A value of -1 means no tab is recorded yet, and the guards keep -1 from being
     * looked up as a view id.
     */
    private void swtichIndexTab(int portTabId, int landTabId) {
        if (lastIndexTab != -1) {
            viewFinder.textView(lastIndexTab).setTextColor(ContextCompat.getColor(this, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
        }
        if (lastIndexLandTab != -1) {
            viewFinder.textView(lastIndexLandTab).setTextColor(ContextCompat.getColor(this, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
        }
    }

    /**
     * Does the same reset as swtichIndexTab for the sub-indicator tabs recorded in lastSubIndexTab
     * and lastSubIndexLandTab.
     */
    private void swtichSubIndexTab(int portTabId, int landTabId) {
        if (lastSubIndexTab != -1) {
            viewFinder.textView(lastSubIndexTab).setTextColor(ContextCompat.getColor(this, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
        }
        if (lastSubIndexLandTab != -1) {
            viewFinder.textView(lastSubIndexLandTab).setTextColor(ContextCompat.getColor(this, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
        }
    }

    /**
     * Page 1 of viewPagerKline is the kline fragment and page 0 is depth (see
     * initKlineFragmentTab), so this jumps to the chart before setting its type.
     */
    private void switchDefaultKline(int type) {
        viewPagerKline.setCurrentItem(1);
        klineFragment.setKlineType(type);
    }

    /**
     * Every kline period tab highlighted so far, keyed by view id; swtichKlineTab walks it to
     * un-highlight the others.
     */
    HashMap<Integer, TextView> klineTabMap = new HashMap<>();

    /**
     * Records sourceTab, then visits every recorded tab: the source turns blue and its text is
     * copied into tab_kline_name, and all others go back to dark. For example, with the 15-minute
     * tab seeded in initView, switching to another period turns it blue and the 15-minute tab
     * dark.
     */
    private void swtichKlineTab(int sourceTab) {
        klineTabMap.put(sourceTab, viewFinder.textView(sourceTab));
        if (!klineTabMap.isEmpty()) {
            Iterator<Integer> iterator = klineTabMap.keySet().iterator();
            while (iterator.hasNext()) {
                int tabId = iterator.next();
                if (tabId == sourceTab) {
                    TextView textView = viewFinder.textView(sourceTab);
                    textView.setTextColor(getResources().getColor(R.color.blue));
                    // The name label is guarded because viewFinder may not find it in the current
                    // layout.
                    if (viewFinder.textView(R.id.tab_kline_name) != null) {
                        viewFinder.textView(R.id.tab_kline_name).setText(textView.getText().toString());
                    }
                } else {
                    TextView textView = viewFinder.textView(tabId);
                    textView.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
                }
            }
        }
    }

    /**
     * Reads the pair from the Intent and builds all views. It must run before any timer message or
     * presenter callback, because those read coinPairBean, the token names and the digits set
     * here.
     */
    @Override
    protected void initView() {
        super.initView();
        // topBar, like the kline pager, tab fields and share fields used below, is declared in the
        // base share activity.
        topBar = viewFinder.find(R.id.topBar);
        ImageView rightImg = topBar.getRightImg();

        ImageView rightImg2 = topBar.getRightImg2();
        rightImg2.setVisibility(View.VISIBLE);
        rightImg2.setImageResource(R.mipmap.ic_share);
        // The second top-bar icon starts the screenshot share flow of the base class.
        rightImg2.setOnClickListener(v -> {
            shotScreenShare();
        });
        TextView titleTag = topBar.getTitleTag();
        Intent intent = getIntent();
        if (intent != null) {
            // The "symbols" extra carries the whole CoinPairBean. When it is absent, the
            // identifiers keep their empty-string defaults.
            coinPairBean = (CoinPairBean) intent.getSerializableExtra("symbols");
            if (coinPairBean != null) {
                coinPair = coinPairBean.getSymbolId();
                exchangeId = coinPairBean.getExchangeId();
                mergeDigitsStr = coinPairBean.getDigitMerge();
                isFavorite = AppConfigManager.GetInstance().isFavorite(coinPairBean);
                baseToken = coinPairBean.getBaseTokenId();
                quoteToken = coinPairBean.getQuoteTokenId();
                // The lookup key is the symbol id concatenated with the token id, for example
                // symbol "ABCXYZ" and base token "ABC" give "ABCXYZABC".
                baseDigit = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + baseToken);
                quoteDigit = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + quoteToken);
                baseTokenName = coinPairBean.getBaseTokenName();
                quoteTokenName = coinPairBean.getQuoteTokenName();
                // Spot and margin pairs show the base/quote title and a working favourite toggle.
                if (KlineUtils.isSymbolOfBB(coinPairBean.getCoinType()) || KlineUtils.isSymbolOfMargin(coinPairBean.getCoinType())) {
                    //显示：交易对
                    if (!TextUtils.isEmpty(coinPair)) {
                        topBar.setTitle(coinPairBean.getBaseTokenName() + "/" + coinPairBean.getQuoteTokenName());
                    }
                    ((TextView) findViewById(R.id.coinPairName)).setText(baseTokenName + "/" + quoteTokenName);
                    rightImg.setVisibility(View.VISIBLE);
                    topBar.setRightImg(isFavorite ? R.mipmap.kline_favorite : R.mipmap.ic_favorite_white);
                    // The favourite toggle acts only when the symbol and exchange are known. The
                    // server call comes first, and the local favourite store and icon change only
                    // on success; failed() leaves both untouched.
                    topBar.setRightOnClickListener(view -> {
                        if (!TextUtils.isEmpty(coinPair) && !TextUtils.isEmpty(exchangeId)) {
                            MarketApi.favoriteCoin(this, coinPairBean, new MarketApi.CallBack() {
                                @Override
                                public void success(Object data) {
                                    if (isFavorite) {
                                        AppConfigManager.GetInstance().cancelLocalFavorite(coinPairBean);
                                    } else {
                                        KlineUtils.saveFavorite(coinPairBean);
                                    }
                                    // The flag is flipped after the local store is updated, so the
                                    // branch above still sees the state from before the click.
                                    isFavorite = !isFavorite;
                                        topBar.setRightImg(isFavorite ? R.mipmap.kline_favorite : R.mipmap.icon_favorite_white);
                                }

                                @Override
                                public void failed() {

                                }
                            });
                        }
                    });
                    // Market header shown and option header hidden for spot and margin.
                    viewFinder.find(R.id.top_market_data).setVisibility(View.VISIBLE);
                    viewFinder.find(R.id.top_option_data).setVisibility(View.GONE);
                } else if (KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
                    //显示：交易对（认购认沽）
                    rightImg.setVisibility(View.GONE);
                    // Options show the symbol name as title and hide the favourite icon.
                    topBar.setTitle(coinPairBean.getSymbolName());
                    ((TextView) findViewById(R.id.coinPairName)).setText(coinPairBean.getSymbolName());
                    // Plain buy and sell labels stay in place unless the option's call/put flag is
                    // present and decides the suffixes below.
                    viewFinder.textView(R.id.btn_buy).setText(getString(R.string.string_purchase));
                    viewFinder.textView(R.id.btn_sell).setText(getString(R.string.string_sellout));

                    if (coinPairBean.baseTokenOption != null && !TextUtils.isEmpty(coinPairBean.getSymbolName())) {
                        if (!TextUtils.isEmpty(coinPairBean.baseTokenOption.isCall)) {
                            // A call gets a green tag and a put a red one. The button suffixes
                            // swap with the type, so a put's buy button carries the option-sellout
                            // suffix and its sell button the option-purchase one.
                            boolean isOptionCall = KlineUtils.isOptionCall(coinPairBean.baseTokenOption.isCall);
                            if (isOptionCall) {
                                String isCall = getString(R.string.string_option_call);
                                topBar.setLeftTextAndBackGround(isCall, R.style.Mini_Green, SkinColorUtil.getGreen(this), SkinColorUtil.getGreenRectBg(this));
                            } else {
                                String isPut = getString(R.string.string_option_put);
                                topBar.setLeftTextAndBackGround(isPut, R.style.Mini_Red, SkinColorUtil.getRed(this), SkinColorUtil.getRedRectBg(this));
                            }

                            topBar.setTitle(coinPairBean.getSymbolName());
                            topBar.setTitleAppearance(CommonUtil.isBlackMode() ? R.style.BodyL_Dark_Bold_night : R.style.BodyL_Dark_Bold);

                            viewFinder.textView(R.id.btn_buy).setText(getString(R.string.string_purchase) + "(" + getString(isOptionCall ? R.string.string_option_purchase : R.string.string_option_sellout) + ")");
                            viewFinder.textView(R.id.btn_sell).setText(getString(R.string.string_sellout) + "(" + getString(isOptionCall ? R.string.string_option_sellout : R.string.string_option_purchase) + ")");
                        }
                    }

                    // Option header shown and market header hidden.
                    viewFinder.find(R.id.top_market_data).setVisibility(View.GONE);
                    viewFinder.find(R.id.top_option_data).setVisibility(View.VISIBLE);
                } else if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType())) {
                    // Futures pairs use the symbol name, open-long and open-short button labels,
                    // and the same favourite flow as spot.
                    topBar.setTitle(coinPairBean.getSymbolName());
                    ((TextView) findViewById(R.id.coinPairName)).setText(coinPairBean.getSymbolName());
                    viewFinder.find(R.id.top_market_data).setVisibility(View.VISIBLE);
                    viewFinder.find(R.id.top_option_data).setVisibility(View.GONE);
                    viewFinder.textView(R.id.btn_buy).setText(getString(R.string.string_purchase) + "(" + getString(R.string.string_futures_open_long) + ")");
                    viewFinder.textView(R.id.btn_sell).setText(getString(R.string.string_sellout) + "(" + getString(R.string.string_futures_open_short) + ")");
                    rightImg.setVisibility(View.VISIBLE);
                    topBar.setRightImg(isFavorite ? R.mipmap.kline_favorite : R.mipmap.ic_favorite_white);
                    topBar.setRightOnClickListener(view -> {
                        if (!TextUtils.isEmpty(coinPair) && !TextUtils.isEmpty(exchangeId)) {
                            MarketApi.favoriteCoin(this, coinPairBean, new MarketApi.CallBack() {
                                @Override
                                public void success(Object data) {
                                    if (isFavorite) {
                                        AppConfigManager.GetInstance().cancelLocalFavorite(coinPairBean);
                                    } else {
                                        KlineUtils.saveFavorite(coinPairBean);
                                    }
                                    isFavorite = !isFavorite;
                                    topBar.setRightImg(isFavorite ? R.mipmap.kline_favorite : R.mipmap.icon_favorite_white);
                                }

                                @Override
                                public void failed() {

                                }
                            });
                        }
                    });
                }

                //初始化标记区域
                if (coinPairBean.isAllowMargin()) {
                    //杠杆的显示杠杆标记显示
                    String baseToken = coinPairBean.getBaseTokenId();
                    // Margin pairs show the base token's leverage, e.g. "5X", in a blue outline,
                    // only when its margin config exists and allows borrowing; otherwise the tag
                    // keeps the visibility it had from the layout.
                    if (!TextUtils.isEmpty(baseToken)) {
                        MarginTokenConfigResponse.MarginToken marginToken = AppConfigManager.GetInstance().getMarginTokenItemByTokenId(baseToken);
                        if (marginToken != null && marginToken.isCanBorrow()) {
                            int color = getResources().getColor(R.color.blue);
                            titleTag.setText(marginToken.getLeverage() + "X");
                            titleTag.setTextColor(color);

                            // Outline drawable: a 1 dp stroke in the tag colour with 2 dp corners,
                            // shared in style with the label branch below.
                            GradientDrawable bg = new GradientDrawable();
                            bg.setStroke(PixelUtils.dp2px(1), color);
                            bg.setCornerRadius(PixelUtils.dp2px(2));
                            titleTag.setBackground(bg);

                            titleTag.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Other pairs show the server label if it has text. The colour code must be a
                    // format Color.parseColor accepts, such as #RRGGBB.
                    CoinPairBean.LabelBean labelBean = coinPairBean.getLabel();
                    if (labelBean != null) {
                        if (!TextUtils.isEmpty(labelBean.getLabelValue())) {
                            int color = Color.parseColor(labelBean.getColorCode());

                            titleTag.setText(labelBean.getLabelValue());
                            titleTag.setTextColor(color);

                            GradientDrawable bg = new GradientDrawable();
                            bg.setStroke(PixelUtils.dp2px(1), color);
                            bg.setCornerRadius(PixelUtils.dp2px(2));
                            titleTag.setBackground(bg);

                            titleTag.setVisibility(View.VISIBLE);
                        } else {
                            // An empty label value or a missing label hides the tag.
                            titleTag.setVisibility(View.GONE);
                        }
                    } else {
                        titleTag.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Buy and sell backgrounds come from the current skin, so they follow the green/red colour
        // scheme.
        viewFinder.find(R.id.btn_buy).setBackgroundResource(SkinColorUtil.getGreenBg(this));
        viewFinder.find(R.id.btn_sell).setBackgroundResource(SkinColorUtil.getRedBg(this));
        layoutInflater = LayoutInflater.from(this);

        topMarketView = viewFinder.find(R.id.top_market_data);
        topOptionView = viewFinder.find(R.id.top_option_data);
        // Kline pager layout params are kept for later layout changes; viewPagerKline itself comes
        // from the base class.
        layoutParamsViewPagerKline = (RelativeLayout.LayoutParams) viewPagerKline.getLayoutParams();

        viewPager = viewFinder.find(R.id.viewPager);
        // Swiping is disabled, so the order pager changes page only through its tabs.
        viewPager.setCanScroll(false);
        tab = viewFinder.find(R.id.tab);
        tab.setTabTextColors(SkinColorUtil.getKlinDark(this), getResources().getColor(R.color.blue));

        buysellLinear = viewFinder.find(R.id.buysell_linear);
        tabLinear1 = viewFinder.find(R.id.tabLinear1);
        // Both helpers use viewPager and tab, so they must run after those are found above.
        initKlineFragmentTab();
        initOrderFragmentTab();
        // Seeds the map with the 15-minute tab as the default period, so the first swtichKlineTab
        // call also resets it.
        klineTabMap.put(R.id.tab_minute_fifteen, viewFinder.textView(R.id.tab_minute_fifteen));
        // With the last* ids still at -1 here, these calls change no colours.
        swtichIndexTab(R.id.tab_ma, R.id.tab_land_ma);
        swtichSubIndexTab(R.id.tab_vol, R.id.tab_land_vol);

        //期权特需初始化
        if (KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
            // Option header titles carry the quote token name, e.g. exercise price with "(XYZ)"
            // appended.
            viewFinder.textView(R.id.option_exercise_point_title).setText(getString(R.string.string_exercise_point) + "(" + quoteTokenName + ")");
            viewFinder.textView(R.id.option_exercise_price_title).setText(getString(R.string.string_exercise_price) + "(" + quoteTokenName + ")");
            viewFinder.textView(R.id.option_maxPayOff_title).setText(getString(R.string.string_option_maxPayOff));

            if (coinPairBean.baseTokenOption != null) {
                // Strike price and maximum payoff are shown as the raw strings from the option
                // data.
                viewFinder.textView(R.id.option_exercise_price).setText(coinPairBean.baseTokenOption.strikePrice);
                viewFinder.textView(R.id.option_maxPayOff).setText(coinPairBean.baseTokenOption.maxPayOff);
            }

        } else if (!KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType())) {
            //其他屏幕顶部显示逻辑
            viewFinder.find(R.id.top_market_data).setVisibility(View.VISIBLE);
            // Pairs that are neither option nor futures show the market header.
            viewFinder.find(R.id.top_option_data).setVisibility(View.GONE);
        }

        //永续合约按钮特需
        if (coinPairBean != null && coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType()) {
            // Perpetual contracts get the open-long and open-short labels whatever the earlier
            // type branch set.
            viewFinder.textView(R.id.btn_buy).setText(getString(R.string.string_purchase) + "(" + getString(R.string.string_futures_open_long) + ")");
            viewFinder.textView(R.id.btn_sell).setText(getString(R.string.string_sellout) + "(" + getString(R.string.string_futures_open_short) + ")");
        }

        // The share card is inflated without a parent, to be filled and drawn for screenshot
        // sharing rather than shown in the layout.
        shareView = layoutInflater.inflate(R.layout.flater_share_qrcode_layout, null, false);
        shareLogoImg = shareView.findViewById(R.id.logo);
        shareName = shareView.findViewById(R.id.name);
        shareDesp = shareView.findViewById(R.id.desp);
        shareQrcodeImg = shareView.findViewById(R.id.qrcode);
        ShareConfigBean shareConfigBean = ShareConfigUtils.getShareConfig();
        // Loads the saved share config and fills the card; a null config leaves the card as
        // inflated.
        setShareConfig(shareConfigBean);

        // The timer is created for every pair, but tasks are scheduled on it only for options.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it only posts a message and leaves the
                // countdown and view updates to the handler on the main thread. The first run
                // can come before onCreate has made the handler.
                if (mHandler != null) mHandler.sendEmptyMessage(TIMER_MESSAGE);
            }
        };

        if (KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
            // The countdown task first runs after 50 ms and then every nPeriod ms.
            timer.schedule(task, 50, nPeriod);
            taskSettle = new TimerTask() {
                @Override
                public void run() {
                    // settlementDate is parsed as epoch milliseconds. A non-positive difference
                    // means the option has passed its settlement time. Missing option details or
                    // an unreadable date skip this run; an exception would end the Timer and the
                    // countdown with it.
                    long millisLeft;
                    try {
                        millisLeft = Long.valueOf(coinPairBean.baseTokenOption.settlementDate) - System.currentTimeMillis();
                    } catch (Exception e) {
                        return;
                    }
                    // The empty branch stops further requests once settlement is done; before
                    // that, every 6 s after the settlement time another status request is posted.
                    if (mOptionSymbolStatus != null && mOptionSymbolStatus.settleStatus != null && mOptionSymbolStatus.settleStatus.equalsIgnoreCase("SETTLE_DONE")) {

                    } else if (millisLeft <= 0 && mHandler != null) {
                        mHandler.sendEmptyMessage(TIMER_SETTLE_MESSAGE);
                    }
                }
            };
            // Settle-status checks first run after 50 ms, then every 6000 ms.
            timer.schedule(taskSettle, 50, 6000);
        }
    }

    @Override
    public void setShareConfig(ShareConfigBean shareConfigBean) {
        if (shareConfigBean != null) {
            shareConfig = shareConfigBean;
            if (shareConfig != null) {
                shareName.setText(shareConfig.getTitle());
                shareDesp.setText(shareConfig.getDescription());
                String icon = shareConfig.getLogoUrl();
                String url = shareConfig.getOpenUrl();
                if (TextUtils.isEmpty(url)) {

                }
                CImageLoader.getInstance().load(shareLogoImg, icon);
            }
        }
    }

    @Override
    public void showShareInfo(InviteResponse inviteResponse) {
        if (inviteResponse != null) {
            shareUrl = inviteResponse.getShareUrl();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the Looper of the creating thread, here the main
        // thread, so handleMessage may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TIMER_MESSAGE:
                        // Any exception, such as an unparseable settlement date, is swallowed so
                        // that one bad tick does not stop later countdown updates.
                        try {
                            updateOptionIndices();
                            if (coinPairBean.baseTokenOption != null) {
                                long millisLeft = Long.valueOf(coinPairBean.baseTokenOption.settlementDate) - System.currentTimeMillis();
                                // Past the settlement time the label reads "delivered" once the
                                // status is SETTLE_DONE, and "delivering" until then.
                                if (millisLeft <= 0) {
                                    if (mOptionSymbolStatus != null && mOptionSymbolStatus.settleStatus != null && mOptionSymbolStatus.settleStatus.equalsIgnoreCase("SETTLE_DONE")) {
                                        viewFinder.textView(R.id.option_delivery_time).setText(getString(R.string.string_option_over_delivery));
                                    } else {
                                        viewFinder.textView(R.id.option_delivery_time).setText(getString(R.string.string_option_over_deliverying));
                                    }
                                } else {
                                    // The divisions are integer, so each unit is truncated before
                                    // rounding. For example, 90,061,000 ms gives 90,061 s, which
                                    // is 1 day, 1 hour, 1 minute and 1 second.
                                    int day = Math.round(millisLeft / 1000 / 60 / 60 / 24);
                                    int hour = Math.round(millisLeft / 1000 / 60 / 60 % 24);
                                    int minute = Math.round(millisLeft / 1000 / 60 % 60);
                                    int second = Math.round(millisLeft / 1000 % 60);

                                    // With a day or more left only the day count shows, e.g. the
                                    // timer prefix + 1 + day suffix; under one day an h/m/s format
                                    // is used.
                                    if (day > 0) {
                                        viewFinder.textView(R.id.option_delivery_time).setText(getString(R.string.string_option_delivery_timer) + day + getString(R.string.string_option_d));
                                    } else {
                                        viewFinder.textView(R.id.option_delivery_time).setText(getString(R.string.string_option_delivery_timer) + String.format(getString(R.string.string_option_h_m_s), hour, minute, second));
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }


                        break;
                    case TIMER_SETTLE_MESSAGE:
                        // Runs on the main thread, so the network request and its result handling
                        // start from there.
                        getSettleStatus();
                        break;
                    default:
                        break;
                }
            }
        };

        // Registration from the base class starts here and is repeated in onRestart, while onStop
        // and onDestroy unregister, so it is active only while the screen is visible.
        init(getContentResolver(), this);
        register();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers what onStop unregistered when the screen comes back.
        register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregister();
    }

    @Override
    protected void onDestroy() {
        // Cancels both tasks, purges them from the timer queue and stops the timer thread, so no
        // new messages are posted after destruction.
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
        if (taskSettle != null) {
            taskSettle.cancel();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        unregister();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tab_kline = findViewById(R.id.tab_kline);
        ArrayList<TabButtonItem> klineTabList = getPresenter().getKLineTab();
        tab_kline.setTabList(klineTabList);
        tab_kline.setCheckTabListener(this);
        viewFinder.find(R.id.iv_full).setOnClickListener(this);
        // topMarketViewLand is the base class's landscape header, whose button returns to
        // portrait.
        topMarketViewLand.findViewById(R.id.tab_verticalscreen).setOnClickListener(this);
        viewFinder.find(R.id.btn_buy).setOnClickListener(this);
        viewFinder.find(R.id.btn_sell).setOnClickListener(this);
        viewFinder.find(R.id.title_decimal_num).setOnClickListener(this);
    }

    /**
     * The pair being shown, set in initView; buy and sell mutate it before posting it.
     */
    CoinPairBean coinPairBean;
    boolean isFavorite;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_verticalscreen:
                // Sensor portrait allows either portrait direction when leaving landscape.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case R.id.iv_full:
                // 触发横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            // Marks buy mode and a trade-tab switch, closes the screen and posts the pair as a
            // sticky event, so a subscriber that registers later still receives it. finish only
            // schedules destruction, so the post after it still runs.
            case R.id.btn_buy:
                if (coinPairBean != null) {
                    coinPairBean.setBuyMode(true);
                    coinPairBean.setNeedSwitchTradeTab(true);
                    finish();
                    //broadcast new coinPairEntity
                    EventBus.getDefault().postSticky(coinPairBean);
                }
                break;
            case R.id.btn_sell:
                // Same flow as buy, with buy mode off.
                if (coinPairBean != null) {
                    coinPairBean.setBuyMode(false);
                    coinPairBean.setNeedSwitchTradeTab(true);
                    finish();
                    EventBus.getDefault().postSticky(coinPairBean);
                }
                break;
            case R.id.title_decimal_num:
                // Splits the merge list and builds one popup entry per precision; for example
                // "0.1,0.01" yields two entries named by NumberUtils.calNumerName. The list is
                // rebuilt on every click.
                if (!TextUtils.isEmpty(mergeDigitsStr)) {
                    String[] digitsLists = mergeDigitsStr.split(",");
                    if (digitsLists.length > 0) {
                        digitsList.clear();
                        for (String digit : digitsLists) {
                            PriceDigits.DigitsItem currentPriceDigits = new PriceDigits.DigitsItem();
                            currentPriceDigits.setDigitsName(NumberUtils.calNumerName(this, digit));
                            currentPriceDigits.setDigits(digit);
                            digitsList.add(currentPriceDigits);
                        }

                        String[] digitStr = new String[digitsList.size()];
                        for (int i = 0; i < digitsList.size(); i++) {
                            digitStr[i] = digitsList.get(i).getDigitsName();
                        }
                        if (popListView == null) {
                            popListView = new PopWindowList(this, new PopWindowList.ListOnItemClick() {
                                @Override
                                public void onItemClick(String content, int position) {
                                    // The clicked position maps back into digitsList; the chosen
                                    // precision goes out as a non-sticky PriceDigitsEvent and its
                                    // name replaces the title text.
                                    String digits = digitsList.get(position).getDigits();
                                    EventBus.getDefault().post(new PriceDigitsEvent(digits));
                                    viewFinder.textView(R.id.title_decimal_num).setText(content);
                                }
                            });
                        }
                        popListView.setAdapter(Arrays.asList(digitStr));
                        popListView.setBackgroundRes(CommonUtil.isBlackMode() ? R.mipmap.icon_popup_bg_up_night : R.mipmap.icon_popup_bg_up, true);
                        popListView.showPopList(viewFinder.find(R.id.title_decimal_num), 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Layout params of the kline pager, captured in initView.
     */
    RelativeLayout.LayoutParams layoutParamsViewPagerKline;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean islandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (islandscape) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                return false;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * View ids of the last highlighted indicator tabs; -1 means none, which the swtich* helpers
     * check.
     */
    private int lastIndexTab = -1;
    private int lastIndexLandTab = -1;
    private int lastSubIndexTab = -1;
    private int lastSubIndexLandTab = -1;

    /**
     * Token ids and display names of the pair, filled in initView; the token ids are used for
     * digit and fiat-rate lookups.
     */
    private String baseToken = "";
    private String quoteToken = "";
    public String baseTokenName = "";
    public String quoteTokenName = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (tab_kline.selectIsLastIndex()) {
                viewPagerKline.setCurrentItem(1, false);
            }
            showLandView();
            requestFullScreen(true);
            showTicker(currentTicker);
            switchTopMarketView(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            tab_kline.selectIsLastIndex();
            synchronizedKindTab();
            showPortView();
            requestFullScreen(false);
            showTicker(currentTicker);
            switchTopMarketView(true);
        }
    }

    /**
     * Portrait shows the option or the market header according to the pair type; landscape hides
     * both and refreshes the pair name.
     */
    private void switchTopMarketView(boolean isPotraint) {
        if (isPotraint) {
            if (KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
                //显示：交易对（认购认沽）
                topOptionView.setVisibility(View.VISIBLE);
                topMarketView.setVisibility(View.GONE);
            } else {
                topOptionView.setVisibility(View.GONE);
                topMarketView.setVisibility(View.VISIBLE);
            }
        } else {
            topMarketView.setVisibility(View.GONE);
            topOptionView.setVisibility(View.GONE);
            updateCoinName();
        }
    }

    /**
     * Writes the pair name used by the landscape header: base/quote for spot and margin, the
     * symbol name for options and futures. Other types leave it unchanged.
     */
    private void updateCoinName() {
        if (coinPairBean == null)
            return;
        if (KlineUtils.isSymbolOfBB(coinPairBean.getCoinType()) || KlineUtils.isSymbolOfMargin(coinPairBean.getCoinType())) {
            ((TextView) findViewById(R.id.coinPairName)).setText(baseTokenName + "/" + quoteTokenName);
        } else if (KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
            ((TextView) findViewById(R.id.coinPairName)).setText(coinPairBean.getSymbolName());
        } else if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType())) {
            ((TextView) findViewById(R.id.coinPairName)).setText(coinPairBean.getSymbolName());
        }

    }

    /**
     * Fills the chart pager with depth at page 0 and kline at page 1, both given the same symbol,
     * exchange, merge digits and pair. klineFragment comes from the base class and must already
     * exist. Page 1 is selected, so the chart shows first.
     */
    public void initKlineFragmentTab() {
        itemsKline = new ArrayList<>();
        Bundle arguments = new Bundle();
        arguments.putString("symbols", coinPair);
        arguments.putString("exchangeId", exchangeId);
        arguments.putString("mergedigits", mergeDigitsStr);
        arguments.putSerializable("coinPair", coinPairBean);
        Fragment fragment = new DepthViewFragment();
        fragment.setArguments(arguments);

        Bundle klineArguments = new Bundle();
        klineArguments.putString("symbols", coinPair);
        klineArguments.putString("exchangeId", exchangeId);
        klineArguments.putString("mergedigits", mergeDigitsStr);
        klineArguments.putSerializable("coinPair", coinPairBean);
        klineFragment.setArguments(klineArguments);

        itemsKline.add(new Pair<>(getString(R.string.string_depth), fragment));
        itemsKline.add(new Pair<>(getString(R.string.string_kline), klineFragment));
        viewPagerKline.setAdapter(new KlineFragmentAdapter(getSupportFragmentManager(), itemsKline));
        tab.setTabTextColors(SkinColorUtil.getKlinDark(this), getResources().getColor(R.color.blue));
        viewPagerKline.setCurrentItem(1);
    }

    /**
     * Fills the lower pager with order book and latest deals, plus a token introduction for spot
     * and margin or a contract introduction for futures; options get the first two only. All
     * fragments share one argument bundle holding the pair.
     */
    private void initOrderFragmentTab() {
        items = new ArrayList<>();
        bookListFragment = new BookListFragment(viewPager);
        DealPriceFragment dealPriceFragment = new DealPriceFragment(viewPager);

        Bundle bundle = new Bundle();
        bundle.putSerializable("symbols", coinPairBean);
        bookListFragment.setArguments(bundle);
        dealPriceFragment.setArguments(bundle);
        items.add(new Pair<>(getString(R.string.string_entrust_order), bookListFragment));
        items.add(new Pair<>(getString(R.string.string_latest_deal), dealPriceFragment));

        if (KlineUtils.isSymbolOfBB(coinPairBean.getCoinType()) || KlineUtils.isSymbolOfMargin(coinPairBean.getCoinType())) {
            TokenBriefIntroductionFragment tokenBriefIntroductionFragment = new TokenBriefIntroductionFragment(viewPager);
            tokenBriefIntroductionFragment.setArguments(bundle);
            items.add(new Pair<>(getString(R.string.string_brief_introduction), tokenBriefIntroductionFragment));
        }
        if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType())) {
            ContractIntroductionFragment contractIntroductionFragment = new ContractIntroductionFragment(viewPager);
            contractIntroductionFragment.setArguments(bundle);
            items.add(new Pair<>(getString(R.string.string_brief_introduction), contractIntroductionFragment));
        }

        viewPager.setAdapter(new KlineFragmentAdapter(getSupportFragmentManager(), items));
        // Tab titles come from the adapter's pairs. Fixed mode with fill gravity spreads the two
        // or three tabs over the full width.
        tab.setupWithViewPager(viewPager);
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setTabGravity(TabLayout.GRAVITY_FILL);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentOrderTabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Sets the tab indicator insets to 10 on each side through CommonUtil.
        CommonUtil.setUpIndicatorWidthByReflex3(tab, 10, 10);
    }

    @Override
    public void showTicker(TickerBean tickerBean) {
        if (tickerBean != null) {
            currentTicker = tickerBean;

            float amount = KlineUtils.calRiseFallAmountFloat(tickerBean.getC(), tickerBean.getO());

            ((TextView) findViewById(R.id.latestPrice)).setText(NumberUtils.roundFormatDown(tickerBean.getC(), quoteDigit));
            //Option
            ((TextView) findViewById(R.id.option_latestPrice)).setText(NumberUtils.roundFormatDown(tickerBean.getC(), quoteDigit));
            // Perpetual contracts convert the close price to fiat through the display token of
            // their futures data; other pairs use the quote token, shown with 4 decimals.
            if (coinPairBean != null && coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() && coinPairBean.baseTokenFutures != null) {
                String amountValue = RateDataManager.CurRatePrice(coinPairBean.baseTokenFutures.getDisplayTokenId(), tickerBean.getC());
                String legalPrice = RateDataManager.getShowLegalMoney(amountValue, 4);
                ((TextView) findViewById(R.id.latestPrice2)).setText("≈" + legalPrice);
            } else {
                String amountValue = RateDataManager.CurRatePrice(quoteToken, tickerBean.getC());
                String legalPrice = RateDataManager.getShowLegalMoney(amountValue, 4);
                ((TextView) findViewById(R.id.latestPrice2)).setText("≈" + legalPrice);
                ((TextView) findViewById(R.id.option_latestPrice2)).setText("≈" + legalPrice);
            }
            ((TextView) findViewById(R.id.highPrice)).setText(NumberUtils.roundFormatDown(tickerBean.getH(), quoteDigit));
            ((TextView) findViewById(R.id.option_highPrice)).setText(NumberUtils.roundFormatDown(tickerBean.getH(), quoteDigit));

            ((TextView) findViewById(R.id.lowPrice)).setText(NumberUtils.roundFormatDown(tickerBean.getL(), quoteDigit));
            ((TextView) findViewById(R.id.option_lowPrice)).setText(NumberUtils.roundFormatDown(tickerBean.getL(), quoteDigit));
            // In portrait, the option header's change ratio gets a coloured background; in
            // landscape, the market ratio background is made transparent and only its text colour
            // is set.
            if (isVerticalScreen) {
                ((TextView) findViewById(R.id.riseFallRatio)).setText(KlineUtils.calRiseFallRatio(tickerBean.getM()));
                KlineUtils.setMarketViewColor(amount, (TextView) findViewById(R.id.riseFallRatio));
                ((TextView) findViewById(R.id.option_riseFallRatio)).setText(KlineUtils.calRiseFallRatio(tickerBean.getM()));
                KlineUtils.setMarketViewBgColor(amount, findViewById(R.id.option_riseFallRatio));
            } else {
                ((TextView) findViewById(R.id.riseFallRatio)).setText(KlineUtils.calRiseFallRatio(tickerBean.getM()));
                findViewById(R.id.riseFallRatio).setBackgroundColor(getResources().getColor(R.color.transparent));
                KlineUtils.setMarketViewColor(amount, (TextView) findViewById(R.id.riseFallRatio));
            }
            ((TextView) findViewById(R.id.volume)).setText(io.bhex.baselib.utils.NumberUtils.handVolumeLength(tickerBean.getV(), coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() ? 0 : 2));
            ((TextView) findViewById(R.id.option_volume)).setText(NumberUtils.roundFormatDown(tickerBean.getV(), 2) + getString(R.string.string_option_unit));
            // Volume uses 0 decimals for perpetual contracts and 2 for others; the option header
            // adds its unit text.
            KlineUtils.setMarketViewColor(amount, (TextView) findViewById(R.id.latestPrice));

            // Option leverage is close price divided by maximum payoff, rounded down to 2
            // decimals, e.g. 0.5 over 10 shows "0.05X". Missing option data or an unparseable
            // number skips the value.
            try {
                if(KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())){
                    double leverDouble = NumberUtils.div(tickerBean.getC(), coinPairBean.baseTokenOption.maxPayOff);
                    ((TextView) findViewById(R.id.option_lever)).setText(NumberUtils.roundFormatDown(leverDouble
                            , 2) + "X");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setCurrentPriceDigits(PriceDigits priceDigits) {
        if (priceDigits == null) {
            return;
        }
        digitsList = priceDigits.getArray();
        if (!digitsList.isEmpty()) {
            String currentDigit = digitsList.get(0).getDigits();
            EventBus.getDefault().post(new PriceDigitsEvent(currentDigit));
        }
    }

    @Override
    public String getExchangeId() {
        return exchangeId;
    }

    @Override
    public void getTickerFailed(String info) {

    }

    @Override
    public String getSymbols() {
        return coinPair;
    }

    @Override
    protected KlinePresenter.KlineUI getUI() {
        return this;
    }

    /**
     * Sets or clears the window full-screen flag, used to hide the status bar in landscape.
     */
    private void requestFullScreen(boolean isRequestFullScreen) {
        if (isRequestFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void showIndices(IndicesBean indicesBean) {
        if (coinPairBean != null && coinPairBean.baseTokenOption != null && indicesBean != null) {
            currentIndices = indicesBean;
            String indicesValue = NumberUtils.roundFormatDown(indicesBean.getIndex(), quoteDigit);
            viewFinder.textView(R.id.option_exercise_point).setText(indicesValue);
        }
    }

    /**
     * Called each second by the countdown. While settling or settled, the title becomes the
     * delivery price and the settlement price shows, or "--" if none is known. Otherwise the
     * cached index shows under the exercise-point title; a non-option pair shows "--".
     */
    private void updateOptionIndices() {
        if (coinPairBean != null && coinPairBean.baseTokenOption != null) {
            if (mOptionSymbolStatus != null && mOptionSymbolStatus.settleStatus != null && (mOptionSymbolStatus.settleStatus.equalsIgnoreCase("SETTLE_DOING") || mOptionSymbolStatus.settleStatus.equalsIgnoreCase("SETTLE_DONE"))) {
                viewFinder.textView(R.id.option_exercise_point_title).setText(getString(R.string.string_option_delivery_price));
                if (mOptionSymbolStatus.settleDetail != null && !TextUtils.isEmpty(mOptionSymbolStatus.settleDetail.settlementPrice)) {
                    // The digits key is the same symbol-plus-quote-token key used for quoteDigit
                    // in initView.
                    String indicesValue = NumberUtils.roundFormatDown(mOptionSymbolStatus.settleDetail.settlementPrice, AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + quoteToken));
                    viewFinder.textView(R.id.option_exercise_point).setText(indicesValue);
                } else {
                    viewFinder.textView(R.id.option_exercise_point).setText("--");
                }
            } else if (currentIndices != null) {
                viewFinder.textView(R.id.option_exercise_point_title).setText(getString(R.string.string_exercise_point));
                String indicesValue = NumberUtils.roundFormatDown(currentIndices.getIndex(), AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + quoteToken));
                viewFinder.textView(R.id.option_exercise_point).setText(indicesValue);
            }
        } else {
            viewFinder.textView(R.id.option_exercise_point).setText("--");
        }
    }

    /**
     * Requests the settle status for this symbol and keeps the entry whose symbol id matches
     * case-insensitively; if several match, the last one wins. A failed response or a null array
     * leaves the previous status unchanged.
     */
    private void getSettleStatus() {
        if (coinPairBean == null) {
            return;
        }
        OptionApi.RequestOptionStatus(coinPairBean.getSymbolId(), new SimpleResponseListener<OptionSymbolStatusBean>() {
            @Override
            public void onSuccess(OptionSymbolStatusBean optionSymbolStatusBean) {
                super.onSuccess(optionSymbolStatusBean);
                if (!CodeUtils.isSuccess(optionSymbolStatusBean, false)) {
                    return;
                }
                List<OptionSymbolStatusBean.OptionSymbolStatus> resultArray = optionSymbolStatusBean.array;
                if (resultArray == null) {
                    return;
                }
                for (OptionSymbolStatusBean.OptionSymbolStatus result : resultArray) {
                    if (result != null && !TextUtils.isEmpty(coinPairBean.getSymbolId()) && coinPairBean.getSymbolId().equalsIgnoreCase(result.symbolId)) {
                        mOptionSymbolStatus = result;
                    }

                }
            }

        });
    }
}
