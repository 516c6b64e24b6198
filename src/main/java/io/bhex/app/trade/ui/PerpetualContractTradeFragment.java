package io.bhex.app.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.enums.PRICE_TYPE;
import io.bhex.app.kline.bean.PriceDigits;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.NewOptionCoinDialogFragment;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.trade.adapter.BookListAdapter;
import io.bhex.app.trade.adapter.ContractOrderTypeFragmentPagerAdapter;
import io.bhex.app.trade.adapter.FuturesEntrustOrderAdapter;
import io.bhex.app.trade.adapter.FuturesPositionAdapter;
import io.bhex.app.trade.bean.BookListBean;
import io.bhex.app.trade.bean.RiskLimitEvent;
import io.bhex.app.trade.listener.BookClickListener;
import io.bhex.app.trade.presenter.PerpetualContractTradeFragmentPresenter;
import io.bhex.app.trade.utils.TradeUtil;
import io.bhex.app.utils.AnimatorUtils;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.utils.SpanUtils;
import io.bhex.app.view.ClickProxy;
import io.bhex.app.view.CommonFunctionDialog;
import io.bhex.app.view.CopyWritingDesDialog;
import io.bhex.app.view.InnerRecyclerView;
import io.bhex.app.view.ListFromBottomDialog;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.app.view.PositionModeDialog;
import io.bhex.app.view.StepView;
import io.bhex.app.view.TipsConfirmDialog;
import io.bhex.app.view.TopBar;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.anim.AnimUtils;
import io.bhex.app.view.bean.Book;
import io.bhex.app.view.pop.BottomPopupOption;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.DevicesUtil;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.SP;
import io.bhex.baselib.utils.StringUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.config.AppSetting;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.IndexConfigBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.enums.ORDER_SIDE;
import io.bhex.sdk.enums.ORDER_TYPE;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FuturensBaseToken;
import io.bhex.sdk.quote.bean.RiskLimitBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.bean.FuturesCreateOrderConfig;
import io.bhex.sdk.trade.bean.FuturesFundingRate;
import io.bhex.sdk.trade.bean.FuturesFundingRatesResponse;
import io.bhex.sdk.trade.bean.IndicesBean;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;
import io.bhex.sdk.trade.futures.bean.TradableBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Futures page
 */
public class PerpetualContractTradeFragment extends BaseFragment<PerpetualContractTradeFragmentPresenter, PerpetualContractTradeFragmentPresenter.PerpetualContractTradeFragmentUI>
        implements PerpetualContractTradeFragmentPresenter.PerpetualContractTradeFragmentUI, View.OnClickListener, StepView.StepViewProgressListener, OnRefreshListener {

    private static final String TAG = "PerpetualContractTradeFragment";

    /**
     * This one value is both the timer period and the divisor that turns milliseconds into seconds
     * in the countdown, so changing it changes both.
     */
    private static final int nPeriod = 1000;// one second in milliseconds

    /**
     * Message id that the timer thread sends to mHandler; handleMessage ignores every other what
     * value.
     */
    private static final int TIMER_MESSAGE = 1;
    //default number of depth rows on each side
    public static int BOOK_LIST_DEFAULT_NUM = 8;
    //Show 5 entries in the order book RecyclerView by default
    private static final int BOOK_LIST_DEFAULT_VISIBLE_NUM = 5;

    /**
     * Lever shown and used for a symbol that has no saved "<symbolId>_Lever" value in SPEx, in
     * both setDefaultLeverNum and initLever.
     */
    public static final int DEFAULT_LEVER = 20;

    /**
     * Tab strip bound to orderTabViewPager in initOrderTabs; its two pages decide whether the
     * shared list shows orders (page 0) or every position (page 1).
     */
    protected SkinTabLayout orderTab;
    protected View settings;

    protected View headerView;

    protected View headerViewTitle;
    //本次开仓
    private CheckedTextView openTab;
    //本次平仓
    private CheckedTextView closeTab;
    private TextView mQuintText;
    private TextView deliveryTimeTile;
    private TextView delivery_time;

    private TextView fundingRateTitle;
    private TextView fundingRateTv;
    protected TextView btnCreateOrderOpen;
    protected TextView tvKz;
    protected TextView tvKd;
    protected TextView btnCreateOrderClose;
    /**
     * What the amount box holds depends on mQuintShow (contracts, underlying units or USDT), and
     * it is converted to contracts before margin or order calls; the trigger price box is read
     * only for stop orders.
     */
    protected EditText editAmount, triggerPrice;
    protected EditText editPrice;
    protected TextView balanceAvailableTx, balanceAvailableAboutTx;
    private TextView openNumTv, closeNumTv;
    private TextView canOpenTitle;
    private TextView canCloseTitle;
    private TextView payMarginOpen;
    private TextView payMarginClose;
    protected RelativeLayout editPriceRela, editAmountRela, modeLinear;
    protected View triggerPriceRela, placeOrderModeRela;
    private View leverRela;
    protected TextView priceMarketTx;
    protected TextView bookTitlePrice, bookTitleAmount;
    /**
     * Slider whose progress is the entered amount divided by stepViewMaxValue; dragging it writes
     * the matching share of the maximum back into editAmount through onStepViewProgress.
     */
    private StepView stepView;
    private View balanceAvailableRela;
    protected TopBar topBar;
    protected SmartRefreshLayout refreshLayout;
    //委托，计划，止盈止损
    TextView mOrdinaryEntrust, mPlanningEntrust, mStopProfitStopLoss;
    private LinearLayout mEntrustInfo;
    private LinearLayout llBuySell, llLogin;
    TextView mModeDigitTv;
    private LinearLayout llProfitLossView;
    private CheckedTextView checkProfitLoss;
    private LinearLayout llProfitLossInput;
    protected TextView tvMode;//保证金模式
    protected TextView lerverNumTv;
    protected Button btnLogin;
    /**
     * One list shared by the four order and position adapters; each show* callback sets its own
     * adapter on it before filling it.
     */
    protected RecyclerView recyclerView;
    /**
     * Amount to send with the order, in contracts after createOrder converts it from the unit in
     * mQuintShow.
     */
    String amountOrder;
    /**
     * Set by createOrder and read again when the spread confirmation is accepted: the trigger
     * price is empty unless the order is a stop order, and the lever is empty when closing.
     */
    String triggerPriceStr, lever;

    //下单委托
    protected TextView placeOrderMode;
    protected View placeOrderModeArrow;

    /**
     * Open-futures prompt, built on first use in showGoOpenFutures, reused after that, and
     * dismissed in onDestroy.
     */
    AlertDialog dialog;

    private EditText editProfit, editLoss;

    //左右滚动展示栏
    private ViewPager orderTabViewPager;

    /**
     * Price mode picker, created on first use; its item clicks land in onClick, which dismisses
     * it.
     */
    private BubbleDialog bubbleDialog;
    private InnerRecyclerView bookListRv;
    private BookListAdapter bookListAdapter;
    /**
     * mShouldScroll and mToPosition are set by smoothMoveToPosition when the target row lay below
     * the visible rows; the book's scroll listener finishes the move once scrolling stops.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * The depth list of current ask and bid,distribution without overlapping
     */
    List<Book> bidBooks = new ArrayList<>();
    /**
     * Both lists hold the same Book objects as the rows in bookListData, so a change made through
     * them shows in the adapter after notifyDataSetChanged; initBookListData rebuilds all three
     * together.
     */
    List<Book> askBooks = new ArrayList<>();

    /**
     * Identity of the current symbol, copied from coinPairBean in loadDefaultConfig. symbol starts
     * empty, so the first accepted CoinPairBean event with a non-empty id counts as a symbol
     * change. quoteTokenAsset caches the last margin balance.
     */
    protected String baseToken = "", quoteToken = "", baseTokenAsset = "", quoteTokenAsset = "", symbol = "", exchangeId = "";

    /**
     * Position mode read from SPEx when the fragment is built, default "2"; "1" selects the
     * coinAvailable balance and the other mode label. setPositionStatus writes it back under the
     * same key.
     */
    protected String position_type = SPEx.get("currentPositionType", "2");

    private ArrayList<Pair<String, Fragment>> items;

    private ContractOrderTypeFragmentPagerAdapter orderTabAdapter;

    protected CoinPairBean coinPairBean;

    /**
     * Comma-separated merge depths of the symbol, parsed by handleMergeDigitData.
     */
    private String mergeDigitsStr = "";

    private boolean bSetFirstPrice = false;

    protected boolean isBuyMode = true, isLimitedPrice = true;

    /**
     * Merge depth options, in the same order as digitsNameList, which the picker shows, so a
     * picked position reads its depth from here.
     */
    List<PriceDigits.DigitsItem> digitsList = new ArrayList<>();

    private List<String> digitsNameList = new ArrayList<>();
    /**
     * Depth merge step handed to the presenter through getDigitStr and changeMergeDigit;
     * loadDefaultConfig starts it at the symbol's minimum price step.
     */
    private String digitDepth = "0.0001";

    /**
     * Decimal counts derived in loadDefaultConfig: digitPrice for prices and USDT amounts,
     * digitBase for contract amounts, digitContractMultiplier for amounts in underlying units;
     * digitMargin sets the decimals of balances and margins.
     */
    protected int digitPrice, digitBase, digitContractMultiplier;

    private int digitMargin;

    /**
     * Input filters that limit decimals. The price filter object is shared by the price, trigger,
     * profit and loss boxes, so one setDecimalLength call changes all four.
     */
    private PointLengthFilter pricePointFilter, amountPointFilter;

    /**
     * Latest tradable info from the presenter: balances in getProfitLoss and the long/short
     * quantities that can be closed. Null until the first showTradableInfo.
     */
    private TradableBean mCurrentTradableInfo;
    //current symbol's base and quote token names
    protected String baseTokenName = "", quoteTokenName = "";

    /**
     * Rows shown by bookListAdapter: BOOK_LIST_DEFAULT_NUM ask rows, one reference row at index
     * BOOK_LIST_DEFAULT_NUM, then as many bid rows. With 8 a side there are 17 rows and the
     * reference row is at index 8.
     */
    private List<BookListBean> bookListData = new ArrayList<>();

    /**
     * True until the first accepted CoinPairBean event, which is applied in full even when it does
     * not ask for a tab switch.
     */
    protected boolean isFirst = true;

    /**
     * Price type sent with orders and set by priceModeControl. It decides whether prices come from
     * the input box or from the last ticker.
     */
    protected String currentPriceType = PRICE_TYPE.MARKET_PRICE.getPriceType();

    /**
     * LIMIT or STOP. STOP makes createOrder require a trigger price and makes nextStepCreateOrder
     * run the stop price check.
     */
    protected String currentEntrustOrderType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();

    /**
     * Each order list has its own adapter built on its own list, so the lists are cleared and
     * refilled in place and never replaced.
     */
    private FuturesEntrustOrderAdapter openOrdersAdapter;
    private List<FuturesOrderResponse> currentOrderDatas = new ArrayList<>();
    private FuturesPositionAdapter mPositionAdapter;
    private List<FuturesPositionOrder> holdOrders = new ArrayList<>();
    private FuturesEntrustOrderAdapter planningEntrustAdapter;
    private List<FuturesOrderResponse> mPlanningOrders = new ArrayList<>();
    private FuturesEntrustOrderAdapter mStopProfitStopLossAdapter;
    private List<FuturesOrderResponse> mStopProfitStopLossOrdersList = new ArrayList<>();
    /**
     * Futures info of the shown symbol, set in loadDefaultConfig only when the symbol has a name
     * and a token id; it supplies the contract multiplier for unit conversions.
     */
    private FuturensBaseToken currentFutures;
    /**
     * True on the open tab and false on the close tab. It chooses between openable and closable
     * figures and decides whether a lever is sent.
     */
    private boolean isOpenStatus = true;

    /**
     * Order side of the last createOrder, also used to look up the maximum lever; starts as
     * buy-open.
     */
    private String currentSide = ORDER_SIDE.BUY_OPEN.getOrderSide();
    /**
     * Settlement date and funding rate
     **/
    private Map<String, FuturesFundingRate> fundingRateMap = new HashMap<>();
    /**
     * Last ticker from the presenter. Its close price getC is the fallback price when the price
     * box is empty or the mode is not INPUT; it is cleared when the symbol changes.
     */
    protected TickerBean currentTicker;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * The handler is created with the looper of the thread that builds the fragment, so timer
     * messages update views on that thread. Any exception in a tick, such as a missing rate for
     * the symbol or an unparsable time, is caught and leaves both views as they were.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER_MESSAGE) {
                try {
                    FuturesFundingRate mFundingRate = fundingRateMap.get(coinPairBean.getSymbolId());
                    //funding rate
                    String fundingRate = mFundingRate.getFundingRate();
                    // The rate is a fraction: 0.0001 times 100 is 0.01, which is formatted to four
                    // decimals and shown with a percent sign.
                    fundingRate = NumberUtils.roundFormat(NumberUtils.mul("100", fundingRate), 4) + "%";
                    fundingRateTv.setText(fundingRate);
                    // A rate of exactly zero takes the green color, like a positive one.
                    if (NumberUtils.sub(mFundingRate.getFundingRate(), "0") >= 0) {
                        fundingRateTv.setTextColor(SkinColorUtil.getGreen(getActivity()));
                    } else {
                        fundingRateTv.setTextColor(SkinColorUtil.getRed(getActivity()));
                    }
                    //Delivery Time
                    if (mFundingRate != null) {
                        // millisLeft is the number of milliseconds until the next settlement. Each
                        // part is truncated by integer division, so 90061000 ms gives d = 1, h =
                        // 1, m = 1, s = 1.
                        long millisLeft = Long.valueOf(mFundingRate.getNextSettleTime()) - System.currentTimeMillis();
                        // Once the settlement time has passed, a placeholder replaces the
                        // countdown and the presenter is asked for the settle status.
                        if (millisLeft <= 0) {
                            delivery_time.setText(getString(R.string.string_placeholder));
                            getPresenter().getSettleStatus();
                        } else {
                            int d = Math.round(millisLeft / nPeriod / 60 / 60 / 24);// days
                            int h = Math.round((millisLeft / nPeriod / 60 / 60) % 24);// hours
                            int m = Math.round((millisLeft / nPeriod / 60) % 60);// minutes
                            int s = Math.round((millisLeft / nPeriod) % 60);// seconds

                            // With a day or more left, only whole days are shown. Under a day the
                            // parts are joined without padding, so 1 h 5 m 9 s reads 1:5:9.
                            if (d > 0) {
                                String countDown = d + getString(R.string.string_option_d);
                                delivery_time.setText(countDown);
                            } else {
                                String countDown = h + ":" + m + ":" + s;
                                delivery_time.setText(countDown);
                            }
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    };

    /**
     * Created by startTimer and cancelled by stopTimer; loadDefaultConfig stops the old timer
     * before it starts a new one, so a symbol change does not leave a second timer running.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Which order list the entrust page shows, as an ORDER_TYPE value; show* callbacks drop data
     * meant for any other list.
     */
    private int currentShowOrdersTab = ORDER_TYPE.ORDER_TYPE_GENERAL_ENTRUSTMENT.getOrderType();

    /**
     * Pager page: 0 for orders, 1 for every position.
     */
    private int currentSelectedTab = 0;

    /**
     * Sets the symbol before the view exists, and onCreate then keeps it instead of reading the
     * cache. Risk limits are rebuilt at once; setHighestLever skips the lever views while they are
     * still null.
     */
    public void setDefalutCoinPair(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
        initRiskLimit();
    }

    private String displayTokenId = "", displayIndexToken = "";

    /**
     * Unit word in the amount hint and the book column title, set by setAmountCoinView to the
     * contract word, the underlying id or USDT.
     */
    private String quantityUnit = "";

    /**
     * The current section
     * 0: open position tab
     * 1: close position tab
     */
    private int currentOpenCloseTabPosition = 0;

    /**
     * Whether the book quantity column shows cumulative volume; loaded from MMKV per coin type and
     * saved there when changed.
     */
    private boolean isShowCumulativeVolume = false;

    /**
     * Host control that isSelected asks first; without it the "isSelect" argument decides, and the
     * default is true.
     */
    private HomeTradeControl mHomeControl;

    public void setHomeControl(HomeTradeControl mHomeControl) {
        this.mHomeControl = mHomeControl;
    }

    /**
     * Records whether the settings sheet lists the help item, because that item shifts every other
     * position by one.
     */
    private boolean isHasContractHelp;

    private boolean isConfirmOrderCreateDialog = true;

    /**
     * Time in force sent with orders: GTC by default, or MAKER, IOC or FOK from priceModeControl;
     * reset to GTC after each successful order.
     */
    private String currentOrderStrategy = "GTC";

    /**
     * Amount unit: 0 contracts, 1 units of the underlying, 2 USDT. The mode changes conversions,
     * hints, stepper steps and decimal limits.
     */
    private int mQuintShow = 0;
    /**
     * Names of the book display modes; the chosen position decides where onClick scrolls the book.
     */
    private List<String> bookShowModeList;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perpetual_trade_layout, null, false);
    }

    /**
     * Finds and wires the views, builds the four list adapters, and then applies a symbol from the
     * arguments if there is one. loadDefaultConfig runs before bookListRv is found, which is why
     * srollBookDefault checks for null. At the end the saved price type picks market (0) or limit
     * (1) as the starting mode.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // The filters are created before any setFilters call, because the same filter objects are
        // later changed in place by setDecimalLength.
        pricePointFilter = new PointLengthFilter();
        amountPointFilter = new PointLengthFilter();
        quantityUnit = getString(R.string.string_futures_unit);
        bookShowModeList = TradeUtil.getShowModeList(getActivity());
        settings = viewFinder.find(R.id.settings);
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setRightTextMargin(0, PixelUtils.dp2px(0));
        topBar.setTitleRightDrawable(R.mipmap.icon_drawer);
        topBar.setRightImg(R.mipmap.icon_kline);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chart opens only once an exchange and a symbol have been loaded.
                if (!TextUtils.isEmpty(exchangeId) && !TextUtils.isEmpty(symbol))
                    IntentUtils.goKline(getActivity(), coinPairBean);
            }
        });
        refreshLayout = viewFinder.find(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        headerViewTitle = viewFinder.find(R.id.trade_layout_title);
        headerView = viewFinder.find(R.id.futures_header_trade_layout);

        isShowCumulativeVolume = MMKVManager.getInstance().loadBookQuantityShowMode(COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType());
        //header
        stepView = headerView.findViewById(R.id.stepView);
        openTab = headerView.findViewById(R.id.check_open);
        closeTab = headerView.findViewById(R.id.check_close);
        mQuintText = headerView.findViewById(R.id.tv_quint_more);
        //当前下单方式
        placeOrderModeRela = headerView.findViewById(R.id.placeOrderModeRela);
        placeOrderMode = headerView.findViewById(R.id.placeOrderMode);
        placeOrderModeArrow = headerView.findViewById(R.id.placeOrderModeArrow);
        modeLinear = headerViewTitle.findViewById(R.id.modelinear);//保证金模式框
        tvMode = headerViewTitle.findViewById(R.id.tv_mode);
        mModeDigitTv = viewFinder.find(R.id.mode_digit_tv);
        lerverNumTv = headerViewTitle.findViewById(R.id.lerverNum);//倍率
        deliveryTimeTile = headerViewTitle.findViewById(R.id.reference_title1);
        delivery_time = headerViewTitle.findViewById(R.id.reference_value1);
        fundingRateTitle = headerViewTitle.findViewById(R.id.reference_title1);
        fundingRateTv = headerViewTitle.findViewById(R.id.reference_value2);
        leverRela = headerViewTitle.findViewById(R.id.leverRela);
        btnCreateOrderOpen = headerView.findViewById(R.id.btn_create_order_open);
        tvKz = headerView.findViewById(R.id.tv_kz);
        tvKd = headerView.findViewById(R.id.tv_kd);
        btnCreateOrderClose = headerView.findViewById(R.id.btn_create_order_close);
        btnLogin = headerView.findViewById(R.id.btn_create_order);
        priceMarketTx = headerView.findViewById(R.id.priceMarket);
        //trigger price
        triggerPriceRela = headerView.findViewById(R.id.trigger_price_rela);
        triggerPrice = headerView.findViewById(R.id.trigger_price);
        //price
        editPriceRela = headerView.findViewById(R.id.edit_price_rela);
        editPrice = headerView.findViewById(R.id.edit_price);

        editAmountRela = headerView.findViewById(R.id.edit_amount_rela);
        editAmount = headerView.findViewById(R.id.edit_amount);
        //限制价格
        triggerPrice.setFilters(new InputFilter[]{pricePointFilter});
        editPrice.setFilters(new InputFilter[]{pricePointFilter});
        editAmount.setFilters(new InputFilter[]{amountPointFilter});
        //数量监听
        editAmount.addTextChangedListener(new AmountTextWatcher());
        bookTitleAmount = headerView.findViewById(R.id.title_amount);
        bookTitlePrice = headerView.findViewById(R.id.title_price);
        // The book mode icon starts as the two-sided one.
        setUpFallColor(0);

        orderTab = headerView.findViewById(R.id.tabLayout);
        mEntrustInfo = viewFinder.find(R.id.entrust_info);
        mOrdinaryEntrust = viewFinder.find(R.id.ordinary_entrust);
        mPlanningEntrust = viewFinder.find(R.id.planning_entrust);
        mStopProfitStopLoss = viewFinder.find(R.id.stop_profit_stop_loss);
        recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // This manager replaces the one set on recyclerView a few lines above.
        recyclerView.setLayoutManager(manager);
        //Settings for icons to open pages
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens from onLoginSucceed, so a logged-out user goes through login
                // first.
                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        CommonFunctionDialog dialog = CommonFunctionDialog.newInstance(coinPairBean);
                        dialog.show(getChildFragmentManager(), "settings");
                    }
                });
            }
        });
        //Selection of the name of the currency on the page
        topBar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // On dismiss the arrow turns back and the ticker is requested again, which
                // balances the UnSubTickers call made when the picker opens.
                NewOptionCoinDialogFragment dialogFragment = new NewOptionCoinDialogFragment(0, coinPairBean, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AnimatorUtils.rotateAnimRun(topBar.getTitleIcon(), 180, 0);
                        getPresenter().getTicker();
                    }
                });
                dialogFragment.show(fm, "dialog");
                QuoteApi.UnSubTickers();
                AnimatorUtils.rotateAnimRun(topBar.getTitleIcon(), 0, 180);
            }
        });

        //available balance, openable and closable quantities, margins
        balanceAvailableRela = headerView.findViewById(R.id.avaliable_rela);
        balanceAvailableTx = headerView.findViewById(R.id.balance_available);
        balanceAvailableAboutTx = headerView.findViewById(R.id.balance_available_about);
        canOpenTitle = headerView.findViewById(R.id.can_open_title);
        openNumTv = headerView.findViewById(R.id.can_open_quantity);
        payMarginOpenLL = headerView.findViewById(R.id.margin_open_ll);
        payMarginOpen = headerView.findViewById(R.id.tv_margin_open);
        canCloseTitle = headerView.findViewById(R.id.can_close_title);
        closeNumTv = headerView.findViewById(R.id.can_close_quantity);
        payMarginCloseLL = headerView.findViewById(R.id.margin_close_ll);
        payMarginClose = headerView.findViewById(R.id.tv_margin_close);
        //登录买卖
        llBuySell = headerView.findViewById(R.id.ll_buy_sell);
        llLogin = headerView.findViewById(R.id.ll_login);
        llProfitLossView = headerView.findViewById(R.id.ll_profitLossView);
        checkProfitLoss = headerView.findViewById(R.id.check_profit_loss);
        llProfitLossInput = headerView.findViewById(R.id.ll_show_profit_loss_input);
        editProfit = headerView.findViewById(R.id.edit_profit);
        editLoss = headerView.findViewById(R.id.edit_loss);

        editProfit.setFilters(new InputFilter[]{pricePointFilter});
        editLoss.setFilters(new InputFilter[]{pricePointFilter});

        checkProfitLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        // The state is read before it is toggled: an unchecked box shows the input
                        // row and then becomes checked. INVISIBLE keeps the row's space in the
                        // layout.
                        if (!checkProfitLoss.isChecked()) {
                            llProfitLossInput.setVisibility(View.VISIBLE);
                        } else {
                            llProfitLossInput.setVisibility(View.INVISIBLE);
                        }
                        checkProfitLoss.setChecked(!checkProfitLoss.isChecked());
                    }
                });
            }
        });

        initOrderTabs();
        //Colors of the buttons and tabs follow the rise/fall color setting
        btnCreateOrderOpen.setBackgroundResource(SkinColorUtil.getGreenBg(getActivity()));
        btnCreateOrderClose.setBackgroundResource(SkinColorUtil.getRedBg(getActivity()));
        openTab.setBackgroundResource(SkinColorUtil.getGreenTabBg(getActivity()));
        closeTab.setBackgroundResource(SkinColorUtil.getRedTabBg(getActivity()));
        tvKz.setTextColor(SkinColorUtil.getColor(getActivity(), AppSetting.getInstance().isGreenRose() ? R.color.color_73D8C2 : R.color.color_F29DAB));
        tvKd.setTextColor(SkinColorUtil.getColor(getActivity(), AppSetting.getInstance().isGreenRose() ? R.color.color_F29DAB : R.color.color_73D8C2));
        //Current entrustment
        openOrdersAdapter = new FuturesEntrustOrderAdapter(getActivity(), currentOrderDatas);
        openOrdersAdapter.isFirstOnly(false);
        //empty view
        View openOrdersEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, refreshLayout, false);
        ViewGroup.LayoutParams openOrdersEmptyLp = openOrdersEmpty.getLayoutParams();
        openOrdersEmptyLp.height = PixelUtils.dp2px(200);
        openOrdersEmpty.setLayoutParams(openOrdersEmptyLp);
        openOrdersAdapter.setHeaderFooterEmpty(true, true);
        openOrdersAdapter.setEmptyView(openOrdersEmpty);
        //Here are the actions to cancel the current entrustment.
        openOrdersAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the revoke button cancels, and other child clicks are ignored; the order is
                // read from the adapter's current data at the clicked position.
                if (view.getId() == R.id.revoke_order) {
                    FuturesOrderResponse orderResponse = (FuturesOrderResponse) adapter.getData().get(position);
                    getPresenter().cancelOrder(orderResponse);
                }
            }
        });
        // setAdapter is called three times in this method; the stop profit/loss adapter stays set
        // until a show* callback picks the adapter for the visible list.
        recyclerView.setAdapter(openOrdersAdapter);
        //currentPosition
        mPositionAdapter = new FuturesPositionAdapter(getActivity(), holdOrders, new MarginAdjustDialog.OnDialogObserver() {
            @Override
            public void onShow(DialogInterface dialog) {

            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }

            @Override
            public void onReqHttpSuccess() {
                // A close or a margin change moves the positions and the assets.
                getPresenter().getAllHoldOrders();
                getPresenter().getTradableInfo(symbol);
            }

            @Override
            public void onReqHttpFaile() {

            }
        });
        // The position adapter gets the amount unit so positions show in the same unit;
        // showPriceModeSelect updates it when the unit changes.
        mPositionAdapter.setQuintShow(mQuintShow);
        mPositionAdapter.isFirstOnly(false);
        //empty view
        View positionEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, refreshLayout, false);
        ViewGroup.LayoutParams positionEmptyLp = positionEmpty.getLayoutParams();
        positionEmptyLp.height = PixelUtils.dp2px(200);
        positionEmpty.setLayoutParams(positionEmptyLp);
        mPositionAdapter.setHeaderFooterEmpty(true, true);
        mPositionAdapter.setEmptyView(positionEmpty);
        mPositionAdapter.setEnableLoadMore(true);
        //planned Order
        planningEntrustAdapter = new FuturesEntrustOrderAdapter(getActivity(), mPlanningOrders);
        planningEntrustAdapter.isFirstOnly(false);
        //empty view
        View planningEntrustEmpty = LayoutInflater
                .from(getActivity()).inflate(R.layout.empty_layout, refreshLayout, false);
        ViewGroup.LayoutParams planningEntrustEmptyLp = planningEntrustEmpty.getLayoutParams();
        planningEntrustEmptyLp.height = PixelUtils.dp2px(200);
        planningEntrustEmpty.setLayoutParams(planningEntrustEmptyLp);
        planningEntrustAdapter.setHeaderFooterEmpty(true, true);
        planningEntrustAdapter.setEmptyView(planningEntrustEmpty);

        planningEntrustAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.revoke_order) {
                    FuturesOrderResponse orderResponse = (FuturesOrderResponse) adapter.getData().get(position);
                    getPresenter().cancelOrder(orderResponse);
                }
            }
        });
        recyclerView.setAdapter(openOrdersAdapter);
        //profit and loss
        mStopProfitStopLossAdapter = new FuturesEntrustOrderAdapter(getActivity(), mStopProfitStopLossOrdersList);
        mStopProfitStopLossAdapter.isFirstOnly(false);
        //empty view
        View stopProfitStopLossEmpty = LayoutInflater
                .from(getActivity()).inflate(R.layout.empty_layout, refreshLayout, false);
        ViewGroup.LayoutParams stopProfitStopLossEmptyLp = stopProfitStopLossEmpty.getLayoutParams();
        stopProfitStopLossEmptyLp.height = PixelUtils.dp2px(200);
        stopProfitStopLossEmpty.setLayoutParams(stopProfitStopLossEmptyLp);
        mStopProfitStopLossAdapter.setHeaderFooterEmpty(true, true);
        mStopProfitStopLossAdapter.setEmptyView(stopProfitStopLossEmpty);

        mStopProfitStopLossAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.revoke_order) {
                    FuturesOrderResponse orderResponse = (FuturesOrderResponse) adapter.getData().get(position);
                    getPresenter().cancelOrder(orderResponse);
                }
            }
        });
        recyclerView.setAdapter(mStopProfitStopLossAdapter);

        // A symbol passed in under "symbols" replaces the one chosen in onCreate.
        Bundle bundle = getArguments();

        if (bundle != null) {
            //from Other Pages
            CoinPairBean mCoinPairBean = (CoinPairBean) bundle.getSerializable("symbols");
            if (mCoinPairBean != null) {
                coinPairBean = mCoinPairBean;
                initRiskLimit();
            }
        }

        // Applies the symbol now that the views exist, then shows the price box, since
        // isLimitedPrice starts true.
        if (coinPairBean != null) {
            loadDefaultConfig(coinPairBean);
            switchPriceMode(isLimitedPrice);
        }
        //buy_sell_list_view
        bookListRv = headerView.findViewById(R.id.bookList);

        final LinearLayoutManager bookLayoutManager = new LinearLayoutManager(getActivity());
        bookLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        bookListRv.setLayoutManager(bookLayoutManager);

        initBookListRvAdapter();
        //market price
        priceMarketTx.setText(getResources().getString(R.string.string_market_price));
        // The price type saved by createOrderSuccess picks the starting mode: nothing saved or
        // market gives mode 0, any other value gives mode 1 (limit).
        if (TextUtils.isEmpty(SPEx.get("currentPriceTypes", "")) ||
                SPEx.get("currentPriceTypes", "").equals(PRICE_TYPE.MARKET_PRICE.getPriceType())) {
            priceModeControl(0);
            placeOrderMode.setText(getResources().getString(R.string.string_market_price));
        } else {
            priceModeControl(1);
            placeOrderMode.setText(getResources().getString(R.string.string_limited_price));
            priceMarketTx.setText(getResources().getString(R.string.string_limited_price));
        }
    }

    //Picks the book mode icon according to the mode and the rise/fall color setting.
    private void setUpFallColor(int mode) {
        // Mode 0 is the two-sided book and modes 1 and 2 are the one-sided views; each icon has a
        // variant for each isGreenRose setting, and any other mode keeps the two-sided icon.
        ImageView settings = headerView.findViewById(R.id.btn_setting);
        int src = AppSetting.getInstance().isGreenRose() ?
                R.mipmap.up_red_fall_green : R.mipmap.up_green_fall_red;
        switch (mode) {
            case 0:
                src = AppSetting.getInstance().isGreenRose() ?
                        R.mipmap.up_red_fall_green : R.mipmap.up_green_fall_red;
                break;
            case 1:
                src = AppSetting.getInstance().isGreenRose() ?
                        R.mipmap.green_setting : R.mipmap.red_setting;
                break;
            case 2:
                src = AppSetting.getInstance().isGreenRose() ?
                        R.mipmap.red_setting : R.mipmap.green_setting;
                break;
        }
        settings.setImageResource(src);
    }

    @Override
    protected PerpetualContractTradeFragmentPresenter createPresenter() {
        return new PerpetualContractTradeFragmentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A symbol set by setDefalutCoinPair is kept; otherwise the cached trade symbol is used,
        // and without one the app's default futures pair.
        if (coinPairBean == null) {
            //Use local cache first.
            CoinPairBean cacheCoin = CoinUtils.getContractTradeCoin();
            if (cacheCoin != null) {
                coinPairBean = cacheCoin;
            } else {
                coinPairBean = AppConfigManager.GetInstance().getDefaultFuturesTradeCoinPair();
            }
        }

        // Builds risk limits for the chosen symbol. The lever views do not exist yet, so only the
        // lever map and mMaxLeverAmount are set here.
        initRiskLimit();

        // Registered for the fragment's whole life and paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown and removes queued timer messages, so no tick reaches the views
        // after destruction.
        stopTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Applies a symbol chosen elsewhere, and ignores events without futures token info. The symbol
     * is stored and its risk limits rebuilt even when the event does not switch the trade tab; the
     * full reload runs only on a switch or on the first event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(CoinPairBean coinPairBean) {
        if (coinPairBean == null
                || coinPairBean.baseTokenFutures == null
                || TextUtils.isEmpty(coinPairBean.baseTokenFutures.getTokenId())) {
            return;
        }
        this.coinPairBean = coinPairBean;
        initRiskLimit();

        // Read before loadDefaultConfig, which overwrites symbol with the new id; comparing
        // afterwards would find the two equal.
        String previousSymbolId = this.symbol;
        if (!coinPairBean.isNeedSwitchTradeTab() && !isFirst) {
            return;
        }

        isFirst = false;
        loadDefaultConfig(coinPairBean);
        // Only a different symbol clears the ticker, sets the open/close tab from the symbol's
        // open status, reloads lever and presenter data, and redraws the amount unit.
        if (!previousSymbolId.equals(coinPairBean.getSymbolId())) {
            currentTicker = null;
            isOpenStatus = coinPairBean.isOpenStatus();
            setOpenCloseTab(!isOpenStatus ? 1 : 0);
            setDefaultLeverNum();
            getPresenter().resetAllData(coinPairBean);
            setAmountCoinView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessageEvent(EventLogin eventLogin) {

    }

    /**
     * A risk limit change reloads the order settings for the current symbol.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void setRiskLimit(final RiskLimitEvent riskLimitEvent) {
        if (coinPairBean != null)
            getPresenter().getOrderSetting(coinPairBean);
    }

    /**
     * Reapplies every color that depends on the rise/fall and dark mode settings, in case they
     * changed while the screen was away. Logged-out users lose any shown order rows. The lever is
     * requested with type 0, which only updates the label.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpFallColor(0);
        topBar.setTitleRightDrawable(R.mipmap.icon_drawer);
        orderTab.setTabTextColors(getResources().getColor(R.color.color_919899),
                getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_white : R.color.color_333333));
        btnCreateOrderOpen.setBackgroundResource(SkinColorUtil.getGreenBg(getActivity()));
        btnCreateOrderClose.setBackgroundResource(SkinColorUtil.getRedBg(getActivity()));
        openTab.setBackgroundResource(SkinColorUtil.getGreenTabBg(getActivity()));
        closeTab.setBackgroundResource(SkinColorUtil.getRedTabBg(getActivity()));
        tvKz.setTextColor(SkinColorUtil.getColor(getActivity(), AppSetting.getInstance().isGreenRose() ? R.color.color_73D8C2 : R.color.color_F29DAB));
        tvKd.setTextColor(SkinColorUtil.getColor(getActivity(), AppSetting.getInstance().isGreenRose() ? R.color.color_F29DAB : R.color.color_73D8C2));

        if (coinPairBean != null) {
            if (!UserInfo.isLogin()) {
                if (currentOrderDatas.size() > 0) {
                    currentOrderDatas.clear();
                    if (openOrdersAdapter != null)
                        openOrdersAdapter.setNewData(currentOrderDatas);
                }
                if (mPlanningOrders.size() > 0) {
                    mPlanningOrders.clear();
                    if (planningEntrustAdapter != null)
                        planningEntrustAdapter.setNewData(mPlanningOrders);
                }
                if (mStopProfitStopLossOrdersList.size() > 0) {
                    mStopProfitStopLossOrdersList.clear();
                    if (mStopProfitStopLossAdapter != null)
                        mStopProfitStopLossAdapter.setNewData(mStopProfitStopLossOrdersList);
                }
            }

            getPresenter().getPositionLever(coinPairBean.getSymbolId(), 0);
        }
        updateCreateButtonStatus();

    }

    /**
     * Initialize the order book rows (asks, reference row, bids) with placeholders.
     */
    private void initBookListData() {

        // Rebuilds the rows in place; the same list objects are kept because bookListAdapter holds
        // bookListData. Ask rows come first, then the reference row, then the bids, and each row
        // starts with placeholders and zero progress.
        bookListData.clear();
        askBooks.clear();
        bidBooks.clear();

        // The loops use the static BOOK_LIST_DEFAULT_NUM, which onClick sets to 9 for stop orders
        // and to 8 for the other modes.
        for (int i = 0; i < BOOK_LIST_DEFAULT_NUM; i++) {
            //bookListData list, book row
            BookListBean bookListBean = new BookListBean(1);
            //ASK
            Book bookAsk = new Book();
            bookAsk.setBid(false);
            bookAsk.setPrice(getString(R.string.string_placeholder));
            bookAsk.setVolume(getString(R.string.string_placeholder));
            bookAsk.setCumulativeVolume(getString(R.string.string_placeholder));
            bookAsk.setOriginalVolume("");
            bookAsk.setOriginalCumulativeVolume("");
            bookAsk.setPriceColor(SkinColorUtil.getRed(getActivity()));
            bookAsk.setProgressColor(SkinColorUtil.getRed10(getActivity()));
            bookAsk.setProgress(0f);
            bookAsk.setProgressMode(1);

            bookListBean.setBook(bookAsk);
            bookListData.add(bookListBean);

            askBooks.add(bookAsk);
        }

        // Depth information, reference row
        BookListBean bookRefer = new BookListBean(2);
        bookRefer.setLastPrice(getString(R.string.string_placeholder));
        bookRefer.setLegalPrice(getString(R.string.string_placeholder));
        bookListData.add(bookRefer);

        for (int buy = 0; buy < BOOK_LIST_DEFAULT_NUM; buy++) {
            BookListBean bookListBean = new BookListBean(1);

            Book bookBid = new Book();
            bookBid.setBid(true);
            bookBid.setPrice(getString(R.string.string_placeholder));
            bookBid.setVolume(getString(R.string.string_placeholder));
            bookBid.setCumulativeVolume(getString(R.string.string_placeholder));
            bookBid.setOriginalVolume("");
            bookBid.setOriginalCumulativeVolume("");
            bookBid.setPriceColor(SkinColorUtil.getGreen(getActivity()));
            bookBid.setProgressColor(SkinColorUtil.getGreen10(getActivity()));
            bookBid.setProgress(0f);
            bookBid.setProgressMode(1);
            bookListBean.setBook(bookBid);
            bookListData.add(bookListBean);
            bidBooks.add(bookBid);
        }
    }

    /**
     * Initialize the order book data and bookListAdapter, and attach it to bookListRv
     */
    private void initBookListRvAdapter() {
        // Tapping a book row copies its price into the price box and plays a scale animation on
        // that box.
        initBookListData();
        bookListAdapter = new BookListAdapter(bookListData, new BookClickListener() {
            @Override
            public void onItemClick(View v, Book book, boolean isBid, String price, String volume, String cumulativeVolume) {
                setPrice(price);
                AnimUtils.onScaleAnimation(editPrice);

            }
        });

        // The contract multiplier is passed only when currentFutures is known; on a first build
        // without a symbol it is not set here.
        if (currentFutures != null) {
            bookListAdapter.setContractMultiplier(currentFutures.getContractMultiplier());
        }

        bookListRv.setAdapter(bookListAdapter);

        //After a fling, snap the order book back to its default position.
        bookListRv.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int measuredHeight = bookListRv.getMeasuredHeight();
                // After a fling, the book is scrolled back to row BOOK_LIST_DEFAULT_NUM -
                // BOOK_LIST_DEFAULT_VISIBLE_NUM (row 3 with 8 rows a side). This happens on an
                // upward fling that starts with that row or a later one at the top, or on a
                // downward fling that starts at or above it. post defers the scroll until the
                // current touch handling is over.
                int firstView = bookListRv.getChildLayoutPosition(bookListRv.getChildAt(0));
                // * Slide the status and reset the slide position to the default settings
                if (velocityY < 0 && firstView >= BOOK_LIST_DEFAULT_VISIBLE_NUM) {
                    //up
                    bookListRv.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPosition(bookListRv, BOOK_LIST_DEFAULT_NUM - BOOK_LIST_DEFAULT_VISIBLE_NUM);
                        }
                    });
                } else if (velocityY > 0 && firstView <= BOOK_LIST_DEFAULT_VISIBLE_NUM) {
                    //down
                    bookListRv.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPosition(bookListRv, BOOK_LIST_DEFAULT_NUM - BOOK_LIST_DEFAULT_VISIBLE_NUM);
                        }
                    });
                }
                // Returning false lets RecyclerView run the fling as usual; the posted scroll
                // follows it.
                return false;
            }
        });

        srollBookDefault();
    }

    /**
     * Scrolls to the default start row 100 ms later. It does nothing before the book exists, as
     * when loadDefaultConfig runs from initViews.
     */
    private void srollBookDefault() {
        if (bookListRv == null || bookListAdapter == null) {
            return;
        }
        bookListRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(bookListRv, BOOK_LIST_DEFAULT_NUM - BOOK_LIST_DEFAULT_VISIBLE_NUM);
            }
        }, 100);
    }

    /**
     * The home control answers when one is set; otherwise the "isSelect" argument answers, and
     * without arguments the result is true.
     */
    @Override
    public boolean isSelected() {
        if (mHomeControl != null) {
            return mHomeControl.IsSelected();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getBoolean("isSelect", true);
        }
        return true;
    }

    /**
     * Order Tabs
     * <p>
     * Current Entrustment/Positions
     */
    private void initOrderTabs() {
        // Both pager pages get null fragments; page changes decide which list the shared
        // recyclerView shows.
        items = new ArrayList<>();
        items.add(new Pair(getString(R.string.string_current_entrust), null));
        items.add(new Pair(getString(R.string.string_contract_positions), null));
        orderTabAdapter = new ContractOrderTypeFragmentPagerAdapter(getChildFragmentManager(), items);
        orderTabViewPager = headerView.findViewById(R.id.clViewPager);
        int currentItemIndex = orderTabViewPager.getCurrentItem();
        orderTabViewPager.setAdapter(orderTabAdapter);
        orderTab.setupWithViewPager(orderTabViewPager);
        orderTab.setTabTextColors(getResources().getColor(R.color.color_919899),
                getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_white : R.color.color_333333));
        orderTab.setTabMode(SkinTabLayout.MODE_SCROLLABLE);
        orderTab.setTabGravity(SkinTabLayout.GRAVITY_CENTER);
        orderTabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the entrust filter row and reloads current orders. Page 1 hides it
                // and loads every position; showAllHoldOrders accepts that data only while
                // currentSelectedTab is 1, so the field is set before the request.
                if (position == 0) {
                    currentSelectedTab = 0;
                    mEntrustInfo.setVisibility(View.VISIBLE);
                    getPresenter().refreshCurrentOrders();
                } else if (position == 1) {
                    currentSelectedTab = 1;
                    mEntrustInfo.setVisibility(View.GONE);
                    getPresenter().switchOrderList(ORDER_TYPE.ORDER_TYPE_ALL_HOLD.getOrderType());
                    getPresenter().getAllHoldOrders();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //Custom Indicator Length
        CommonUtil.setUpIndicatorWidthByReflex(orderTab, 15, 15);
    }

    @Override
    public void showIndices(IndicesBean indicesBean) {
        // Rounds the index down to the quote token's digits for this symbol and keeps the result
        // in indexPrice.
        if (coinPairBean == null || baseTokenFutures == null || indicesBean == null) {
            return;
        }
        if (bookListRv.getAdapter() == null) {
            return;
        }
        indexPrice = NumberUtils.roundFormatDown(indicesBean.getIndex(),
                AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + quoteToken));

        // Index BOOK_LIST_DEFAULT_NUM is the reference row between asks and bids. The view is null
        // while that row is off screen, and then only indexPrice changes.
        TextView tvIndexPrice = (TextView) bookListAdapter.getViewByPosition(bookListRv, BOOK_LIST_DEFAULT_NUM, R.id.reference_value3);
        if (tvIndexPrice != null) {
            tvIndexPrice.setText(indexPrice + "");
        }
    }

    /**
     * The first tick comes after 50 ms and the next ones every second. TimerTask runs on the
     * Timer's own thread, so it only posts a message and the Handler does the view work.
     */
    private void startTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(TIMER_MESSAGE);
            }
        };
        timer.schedule(task, 50, nPeriod);
    }

    /**
     * Cancels the task and the timer. A cancelled java.util.Timer cannot be scheduled again, which
     * is why startTimer builds a new one every time.
     */
    private void stopTimer() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * Refreshes the book titles and the trigger and amount hints, then the slider range, and does
     * nothing until baseTokenFutures is set. In mode 2 neither branch sets the amount hint, which
     * is left to setAmountHintUnit.
     */
    protected void updateUnit() {
        if (baseTokenFutures != null) {
            bookTitlePrice.setText(getString(R.string.string_price_ph, baseTokenFutures.getDisplayTokenId()));
            bookTitleAmount.setText(getString(isShowCumulativeVolume ?
                    R.string.string_cumulative_quantity_format : R.string.string_amount_format, quantityUnit));
            triggerPrice.setHint(getResources().getString(R.string.string_trigger_price) + "(" +
                    baseTokenFutures.getDisplayTokenId() + ")");

            String unit = baseTokenFutures.getContractMultiplier();
            if (mQuintShow == 1) {
                editAmount.setHint(getString(R.string.string_open_alert_6, unit));
            } else if (mQuintShow == 0) {
                editAmount.setHint(unit + coinPairBean.getSecondLevelUnderlyingId() + "/" + quantityUnit);
            }
            updateStepViewRange();
        }
    }

    protected void updateStepViewRange() {
        // When opening, the slider maximum is the openable amount capped by the lever's risk
        // limit; when closing it is the closable amount. Both are in the current unit.
        if (isOpenStatus) {
            stepViewMaxValue = getFinalMaxAmount(calMaxOpenQuantity());
        } else {
            stepViewMaxValue = getCanCloseNum(isBuyMode);
        }
        try {
            Log.i("jdoe", "计算出来的是：" + stepViewMaxValue + " 当前显示的要开张数：" + editAmount.getText().toString());
            // An entered amount above the new maximum is lowered to it, so a maximum of 30 with 40
            // entered sets 30; an empty or non-numeric box throws here and is left as it is.
            if (Double.parseDouble(stepViewMaxValue) < Double.parseDouble(editAmount.getText().toString())) {
                setAmount(stepViewMaxValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateStepViewValue(editAmount.getText().toString());
    }

    /**
     * Estimates the most the balance can open: balance times lever, divided by the value of one
     * unit, rounded down. In INPUT mode the price is the typed one, and otherwise the ticker
     * close, both passed through getTransferPrice. The result is empty without a price, lever or
     * multiplier. In contracts, balance 100, lever 20, price 50000 and multiplier 0.001 give 2000
     * / 50 = 40.
     */
    private String calMaxOpenQuantity() {
        String maxOpenQuantity = "";
        if (baseTokenFutures != null) {
            String inputPrice = getInputPrice();
            String price = "";
            if (currentPriceType == PRICE_TYPE.INPUT.getPriceType()) {
                if (TextUtils.isEmpty(inputPrice)) {
                    if (currentTicker != null) {
                        inputPrice = currentTicker.getC();
                        if (!TextUtils.isEmpty(inputPrice)) {
                            price = getTransferPrice(inputPrice);
                        }
                    }
                } else {
                    price = inputPrice;
                }
            } else {
                if (currentTicker != null) {
                    inputPrice = currentTicker.getC();
                    if (!TextUtils.isEmpty(inputPrice)) {
                        price = getTransferPrice(inputPrice);
                    }
                }
            }
            String currentAssets = getQuoteTokenAsset();
            String lever = getLeverNum();
            String contractMultiplier = baseTokenFutures.getContractMultiplier();
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(lever) || TextUtils.isEmpty(contractMultiplier))
                return "";

            // amount_lever is the buying power, 2000 in the example. In mode 1 one unit costs the
            // price, giving 2000 / 50000 = 0.04; in mode 2 the buying power itself, 2000 USDT, is
            // the limit.
            double amount_lever = NumberUtils.mul(currentAssets, lever);
            double unitValue = 0d;
            int digit = digitBase;
            if (mQuintShow == 1) {
                unitValue = NumberUtils.mul(price, "1");
                digit = digitContractMultiplier;
            } else if (mQuintShow == 0) {
                unitValue = NumberUtils.mul(price, contractMultiplier);
                digit = digitBase;
            } else if (mQuintShow == 2) {//USDT
                digit = digitPrice;
            }
            if (mQuintShow != 2) {
                // NumberUtils.div is called with the divisor first throughout this class, so this
                // is amount_lever / unitValue, rounded down to the unit's decimals.
                maxOpenQuantity = NumberUtils.roundFormatDown(Double.valueOf(NumberUtils.div(unitValue, amount_lever)), digit);
            } else {
                maxOpenQuantity = NumberUtils.roundFormatDown(Double.valueOf(amount_lever), digit);
            }
        }
        return maxOpenQuantity;
    }

    /**
     * Returns the margin balance: coinAvailable when the position type saved in SPEx is "1",
     * otherwise amount. Without tradable info the last cached value is returned, which starts
     * empty.
     */
    protected String getQuoteTokenAsset() {
        if (mCurrentTradableInfo != null) {
            TradableBean.ProfitLossBean bean = mCurrentTradableInfo.getProfitLoss();
            String currentType = SPEx.get("currentPositionType", "2");
            if (currentType.equals("1")) {
                quoteTokenAsset = bean.getCoinAvailable();
            } else {
                quoteTokenAsset = bean.getAmount();
            }
        }

        return quoteTokenAsset;
    }

    /**
     * Returns the larger of the short and long closable quantities, with ties going to long, in
     * the current unit: as given in mode 0, times the multiplier in mode 1. Mode 2 and missing
     * tradable info give "0". Example: long 10, short 0, multiplier 0.01 in mode 1 gives 0.1.
     */
    protected String getCanCloseNum(boolean buy) {
        if (mCurrentTradableInfo != null) {
            String multiplier = "1";
            if (Float.parseFloat(mCurrentTradableInfo.getShortAvailable()) > Float.parseFloat(mCurrentTradableInfo.getLongAvailable())) {
                if (mQuintShow == 1) {
                    multiplier = baseTokenFutures.getContractMultiplier();
                    double value = NumberUtils.mul(mCurrentTradableInfo.getShortAvailable(), multiplier);
                    return value + "";
                } else if (mQuintShow == 0) {
                    return mCurrentTradableInfo.getShortAvailable();
                } else if (mQuintShow == 2) {
                    return "0";
                }
            } else {
                if (mQuintShow == 1) {
                    multiplier = baseTokenFutures.getContractMultiplier();
                    double value = NumberUtils.mul(mCurrentTradableInfo.getLongAvailable(), multiplier);
                    return value + "";
                } else if (mQuintShow == 0) {
                    return mCurrentTradableInfo.getLongAvailable();
                }
            }
        }
        return "0";
    }

    // Initial configuration processing
    protected void loadDefaultConfig(CoinPairBean coinPairBean) {
        // Resets the page for a symbol that has futures info. It copies ids and precisions,
        // derives decimal counts, updates filters, clears inputs and picks the matching merge
        // option, then restarts the timer and asks the presenter for settings, settle status and
        // tradable info. The code after this first block runs even when the guard fails, so the
        // stored coinPairBean must not be null.
        if (coinPairBean != null && coinPairBean.baseTokenFutures != null
                && !TextUtils.isEmpty(coinPairBean.baseTokenFutures.getTokenId())) {
            this.coinPairBean = coinPairBean;
            initRiskLimit();
            baseTokenFutures = this.coinPairBean.baseTokenFutures;
            isReverse = this.coinPairBean.isReverse();
            symbol = coinPairBean.getSymbolId();
            baseToken = coinPairBean.getBaseTokenId();
            baseTokenName = coinPairBean.getBaseTokenName();
            quoteToken = coinPairBean.getQuoteTokenId();
            quoteTokenName = coinPairBean.getQuoteTokenName();
            displayTokenId = baseTokenFutures.getDisplayTokenId();
            displayIndexToken = baseTokenFutures.getDisplayIndexToken();

            if (!TextUtils.isEmpty(coinPairBean.getSymbolName())) {
                // The mode label follows position_type as read at construction or last set by
                // setPositionStatus.
                tvMode.setText(getString(position_type.equals("1") ? R.string.contract_by_warehouse : R.string.contract_all_warehouse));
            }
            exchangeId = coinPairBean.getExchangeId();
            mergeDigitsStr = coinPairBean.getDigitMerge();
            handleMergeDigitData(mergeDigitsStr);
            basePrecision = coinPairBean.getBasePrecision();
            quotePrecision = coinPairBean.getQuotePrecision();
            minPricePrecision = coinPairBean.getMinPricePrecision();
            marginPrecision = baseTokenFutures.getMarginPrecision();
            // Depth merging starts at the symbol's smallest price step.
            digitDepth = minPricePrecision;
            mModeDigitTv.setText(digitDepth);
            minTradeQuantity = coinPairBean.getMinTradeQuantity();
            minTradeAmount = coinPairBean.getMinTradeAmount();

            digitBase = NumberUtils.calNumerCount(getActivity(), basePrecision);
            digitPrice = NumberUtils.calNumerCount(getActivity(), minPricePrecision);
            digitContractMultiplier = NumberUtils.calNumerCount(getActivity(), baseTokenFutures.getContractMultiplier());
            digitMargin = NumberUtils.calNumerCount(getActivity(), this.marginPrecision);
            pricePointFilter.setDecimalLength(digitPrice);
            amountPointFilter.setDecimalLength(digitBase);
            // Inputs and the slider are cleared so that values in the old symbol's precision do
            // not stay.
            editPrice.setText("");
            editAmount.setText("");
            stepView.setStepProgress(0);
            srollBookDefault();

            // The pickers restart at the two-sided book and at the merge option whose string
            // equals the minimum price step; when no option matches, the first one stays selected.
            mSelectOptionOfBookShowMode = 0;
            mSelectOptionOfPricePrecision = 0;
            if (digitsList != null && !digitsList.isEmpty()) {
                for (PriceDigits.DigitsItem digitsItem : digitsList) {
                    String mDigits = digitsItem.getDigits();
                    if (!TextUtils.isEmpty(minPricePrecision) && !TextUtils.isEmpty(mDigits)) {
                        if (minPricePrecision.equals(mDigits)) {
                            mSelectOptionOfPricePrecision = digitsList.indexOf(digitsItem);
                            break;
                        }
                    }
                }
            }
        }
        if (this.coinPairBean.baseTokenFutures != null) {
            if (!TextUtils.isEmpty(this.coinPairBean.getSymbolName()) && !TextUtils.isEmpty(this.coinPairBean.baseTokenFutures.getTokenId())) {
                topBar.setLeftImgVisible(View.GONE);
                topBar.setTitle(this.coinPairBean.getSymbolName());
                topBar.setTitleAppearance(R.style.BodyL_Dark_Bold);

                currentFutures = this.coinPairBean.baseTokenFutures;
            }
        }
        setAmountCoinView();
        editAmount.setHint(getResources().getString(R.string.string_amount) + quantityUnit);

        setPriceHintUnit();

        // Timer to update the next settlement countdown and funding rate
        stopTimer();
        startTimer();

        // Lever label and open/close tab follow the new symbol; a symbol whose isOpenStatus is
        // false opens on the close tab.
        setDefaultLeverNum();
        isOpenStatus = coinPairBean.isOpenStatus();
        setOpenCloseTab(!isOpenStatus ? 1 : 0);

        // Presenter requests in order: order settings, settle status, tradable info and its
        // subscription, then the position lever with type 0, which only updates the label.
        getPresenter().getOrderSetting(this.coinPairBean);
        getPresenter().getSettleStatus();

        getPresenter().getTradableInfo(this.coinPairBean.getSymbolId());
        getPresenter().subTradableInfo(this.coinPairBean.getSymbolId());

        restoreOrderCreateStrategy();
        getPresenter().getPositionLever(this.coinPairBean.getSymbolId(), 0);
    }

    /**
     * Unit of price
     */
    private void setPriceHintUnit() {
        // Limit orders show the display token as the price unit, and stop orders show the plain
        // word.
        if (currentEntrustOrderType.equals(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType()))
            editPrice.setHint(getString(R.string.string_price) + "(" + displayTokenId + ")");
        else
            editPrice.setHint(getString(R.string.string_price));
    }

    /**
     * Unit of Quantity
     */
    private void setAmountHintUnit() {
        // In USDT mode the hint shows the value of one contract, price times multiplier at price
        // decimals, with the price chosen as in calMaxOpenQuantity. Example: 50000 times 0.001
        // shows 50 USDT.
        String inputPrice = getInputPrice();
        String price = "";
        if (currentPriceType == PRICE_TYPE.INPUT.getPriceType()) {
            if (TextUtils.isEmpty(inputPrice)) {
                if (currentTicker != null) {
                    inputPrice = currentTicker.getC();
                    if (!TextUtils.isEmpty(inputPrice)) {
                        price = getTransferPrice(inputPrice);
                    }
                }
            } else {
                price = inputPrice;
            }
        } else {
            if (currentTicker != null) {
                inputPrice = currentTicker.getC();
                if (!TextUtils.isEmpty(inputPrice)) {
                    price = getTransferPrice(inputPrice);
                }
            }
        }
        price = NumberUtils.mul1(price, baseTokenFutures.getContractMultiplier(), digitPrice);
        editAmount.setHint(getString(R.string.string_format_min, price) + "USDT");
    }

    /**
     * @return The minimum order amount for initiating a transaction
     */
    private String getMinTradeQuantity() {
        // Only mode 2 has a minimum here: the USDT value of one contract, found the same way as
        // the hint. The other modes return "0", and createOrder refuses a smaller USDT amount.
        String val = "0";
        if (mQuintShow == 2) {
            String inputPrice = getInputPrice();
            String price = "";
            if (currentPriceType == PRICE_TYPE.INPUT.getPriceType()) {
                if (TextUtils.isEmpty(inputPrice)) {
                    if (currentTicker != null) {
                        inputPrice = currentTicker.getC();
                        if (!TextUtils.isEmpty(inputPrice)) {
                            price = getTransferPrice(inputPrice);
                        }
                    }
                } else {
                    price = inputPrice;
                }
            } else {
                if (currentTicker != null) {
                    inputPrice = currentTicker.getC();
                    if (!TextUtils.isEmpty(inputPrice)) {
                        price = getTransferPrice(inputPrice);
                    }
                }
            }
            val = NumberUtils.mul1(price, baseTokenFutures.getContractMultiplier(), digitPrice);
        }
        return val;
    }

    /**
     * Relabels the lever only when opening with a symbol loaded.
     */
    @Override
    public void updateLevers() {
        if (isOpenStatus && coinPairBean != null) {
            setDefaultLeverNum();
        }
    }

    private void setDefaultLeverNum() {
        // Needs a maximum lever for this symbol and side from the presenter, and otherwise leaves
        // the label as it was. The label shows the saved lever for the symbol, or 20.
        String maxLimitLever = getPresenter().getMaxLimitLever(coinPairBean.getSymbolId(), currentSide);
        if (!TextUtils.isEmpty(maxLimitLever)) {
            int savedLever = SPEx.get(coinPairBean.getSymbolId() + "_Lever", DEFAULT_LEVER);
            lerverNumTv.setText(savedLever + "X");
        }
    }

    /**
     * Shows and saves the lever under "<symbolId>_Lever", the key that setDefaultLeverNum and
     * initLever read; getLeverNum strips the X off again.
     */
    private void setLeverNumText(String lever) {
        lerverNumTv.setText(lever + "X");
        if (coinPairBean != null)
            SPEx.set(coinPairBean.getSymbolId() + "_Lever", lever);
    }


    @Override
    public String getQuoteToken() {
        return quoteToken;
    }

    @Override
    public String getBaseToken() {
        return baseToken;
    }

    /**
     * Splits the comma list into display items and keeps the raw strings as the picker's names; an
     * empty string keeps the previous lists. Example: "0.01,0.1,1" gives three options in that
     * order.
     */
    private void handleMergeDigitData(String digitMerge) {
        if (TextUtils.isEmpty(digitMerge)) {
            return;
        }
        String[] digits = digitMerge.split(",");
        if (digits.length > 0) {
            digitsList.clear();
            for (String digitsStr : digits) {
                PriceDigits.DigitsItem digitsItem = new PriceDigits.DigitsItem();
                digitsItem.setDigitsName(NumberUtils.calNumerName(getActivity(), digitsStr));
                digitsItem.setDigits(digitsStr);
                digitsList.add(digitsItem);
            }
            digitsNameList = Arrays.asList(digits);
        }
    }

    /**
     * @param price 设置买单价格*/
    private void setPrice(final String price) {
        // An empty value clears the box, and so does any value containing "-", such as a negative
        // number or a dash placeholder.
        String output = TextUtils.isEmpty(price) ? "" : price;
        if (output.contains("-")) {
            output = "";
        }
        editPrice.setText(output);
    }

    /**
     * Enter the amount.
     *
     * @param amount The amount to be traded
     */
    private void setAmount(final String amount) {
        // Zero, negative and empty amounts clear the box instead of being written;
        // AmountTextWatcher then recomputes the slider and the margin.
        if (TextUtils.isEmpty(amount)) {
            editAmount.setText("");
        } else {
            if (NumberUtils.sub(amount, "0") <= 0) {
                editAmount.setText("");
            } else {
                editAmount.setText(amount);
            }
        }
    }

    //the percentage of the amount input box to the maximum openable amount
    protected void updateStepViewValue(String amount) {
        // Progress is the amount divided by the maximum at two decimals, so 15 of 30 gives 0.5; an
        // empty value on either side resets it to 0.
        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(stepViewMaxValue)) {
            float stepProgress = Float.valueOf("" + NumberUtils.div(stepViewMaxValue, amount, 2));
            stepView.setStepProgress(stepProgress);
        } else {
            stepView.setStepProgress(0);
        }
    }

    /**
     * 0 selects open and 1 selects close. Both paths switch the form, reload the selected order
     * list and show the header, and the long/short labels show only when opening; any other value
     * only records the position.
     */
    private void setOpenCloseTab(int pos) {
        if (pos == 0) {// open
            openTab.setChecked(true);
            closeTab.setChecked(false);
            switchOpenClose(true);
            //Information about loading orders
            int tabIndex = getCurrentOrderTabSelectItem();
            setCurrentShowOrderTab(tabIndex);
            getPresenter().switchCurrentOrderList(tabIndex);
            headerView.setVisibility(View.VISIBLE);
            tvKz.setVisibility(View.VISIBLE);
            tvKd.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            openTab.setChecked(false);
            closeTab.setChecked(true);
            switchOpenClose(false);
            int tabIndex = getCurrentOrderTabSelectItem();
            setCurrentShowOrderTab(tabIndex);
            getPresenter().switchCurrentOrderList(tabIndex);
            headerView.setVisibility(View.VISIBLE);
            tvKz.setVisibility(View.GONE);
            tvKd.setVisibility(View.GONE);
        }
        currentOpenCloseTabPosition = pos;
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        openTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOpenClose(true);
                //Information about loading orders
                int tabIndex = getCurrentOrderTabSelectItem();
                setCurrentShowOrderTab(tabIndex);
                getPresenter().switchCurrentOrderList(tabIndex);
            }
        });

        closeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOpenClose(false);
                //Information about loading orders
                int tabIndex = getCurrentOrderTabSelectItem();
                setCurrentShowOrderTab(tabIndex);
                getPresenter().switchCurrentOrderList(tabIndex);
            }
        });

        // Closes the keyboard on both inputs before the unit sheet opens.
        headerView.findViewById(R.id.rl_quint_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard(editAmount);
                closeKeyBoard(editPrice);
                showPriceModeSelect();
            }
        });
        // These views go through onClick below, which dispatches on the view id.
        headerViewTitle.findViewById(R.id.leverRela).setOnClickListener(this);
        headerViewTitle.findViewById(R.id.modelinear).setOnClickListener(this);
        headerView.findViewById(R.id.btnTransfer).setOnClickListener(this);
        headerView.findViewById(R.id.placeOrderModeRela).setOnClickListener(this);
        headerView.findViewById(R.id.edit_amount).setOnClickListener(this);
        headerView.findViewById(R.id.look_all_order).setOnClickListener(this);
        headerView.findViewById(R.id.btn_setting).setOnClickListener(this);
        headerView.findViewById(R.id.mode_digit).setOnClickListener(this);

        headerView.findViewById(R.id.iv_trigger_reduce).setOnClickListener(this);
        headerView.findViewById(R.id.iv_trigger_add).setOnClickListener(this);
        headerView.findViewById(R.id.iv_price_reduce).setOnClickListener(this);
        headerView.findViewById(R.id.iv_price_add).setOnClickListener(this);
        headerView.findViewById(R.id.iv_amount_reduce).setOnClickListener(this);
        headerView.findViewById(R.id.iv_amount_add).setOnClickListener(this);
        headerView.findViewById(R.id.iv_intro).setOnClickListener(this);
        headerView.findViewById(R.id.iv_tip).setOnClickListener(this);

        mOrdinaryEntrust.setOnClickListener(this);
        mPlanningEntrust.setOnClickListener(this);
        mStopProfitStopLoss.setOnClickListener(this);
        viewFinder.find(R.id.calculator).setOnClickListener(this);
        headerView.findViewById(R.id.btn_create_order).setOnClickListener(this);

        stepView.setOnProgressListener(this);

        bookListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second stage of smoothMoveToPosition: once the scroll toward a row below the
                // view stops, that row is visible and the repeated call brings its top up to the
                // list top.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false;
                    smoothMoveToPosition(bookListRv, mToPosition);
                }

            }
        });

        editPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A price edit changes the margin, the unit hints, the slider range and the
                // openable quantity, because each of them reads the price box; mode 2 also
                // refreshes the one-contract hint.
                updateTradeAmountOfMoney();
                updateUnit();
                setCanOpenCloseQuantity();
                if (mQuintShow == 2) {// USDT
                    setAmountHintUnit();
                }
            }
        });

        // The tap vibrates, checks login, then calls createOrder(true), which buys: BUY_OPEN on
        // the open tab, BUY_CLOSE on the close tab.
        btnCreateOrderOpen.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicesUtil.vibrate(getActivity(), 100);
                if (!UserInfo.isLogin(getActivity(), null))
                    return;
                createOrder(true);
            }
        }));

        // createOrder(false) sells: SELL_OPEN on the open tab, SELL_CLOSE on the close tab.
        btnCreateOrderClose.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicesUtil.vibrate(getActivity(), 100);
                if (!UserInfo.isLogin(getActivity(), null))
                    return;
                createOrder(false);
            }
        }));

        bookTitleAmount.setOnClickListener(this);
    }

    private void setCurrentShowOrderTab(int id) {
        currentShowOrdersTab = id;
    }

    private int getCurrentOrderTabSelectItem() {
        return currentShowOrdersTab;
    }

    //apply the current digits to the input filters
    private void updateInputPointLength() {
        pricePointFilter.setDecimalLength(digitPrice);
        amountPointFilter.setDecimalLength(digitBase);
    }

    /**
     * Shows the balance line: the margin balance when tokenId is the quote token, otherwise the
     * closable quantity. The value is rounded down to 8 decimals and cut to 12 characters when it
     * has a point, so 12345.67891234 becomes 12345.678912, then rounded down to margin decimals. A
     * legal-money estimate of the unformatted value follows it, and logged-out users see
     * placeholders.
     */
    protected void updateAsset(String tokenId, String tokenName) {
        String asset = "";
        // Available margin when opening, closable quantity otherwise
        if (tokenId != null && tokenId.equalsIgnoreCase(quoteToken)) {
            asset = getQuoteTokenAsset();
        } else {
            asset = getCanCloseNum(isBuyMode);
        }

        String formatQuoteToken = NumberUtils.roundFormatDown(asset, 8);
        if (!TextUtils.isEmpty(formatQuoteToken)) {
            if (formatQuoteToken.contains(".") && formatQuoteToken.length() > 12) {
                formatQuoteToken = formatQuoteToken.substring(0, 12);
            }
        } else {
            formatQuoteToken = NumberUtils.roundFormatDown("0", 8);
        }
        String quoteTokenAssetTotalMoney = RateDataManager.CurRatePrice(tokenId, asset);
        quoteTokenAssetTotalMoney = RateDataManager.getShowLegalMoney(quoteTokenAssetTotalMoney, 4);
        if (UserInfo.isLogin() && !TextUtils.isEmpty(formatQuoteToken)) {
            balanceAvailableTx.setText(getString(R.string.string_balance_available_format,
                    NumberUtils.roundFormatDown(formatQuoteToken, digitMargin), tokenName));
            balanceAvailableAboutTx.setText("≈" + quoteTokenAssetTotalMoney);
        } else {
            balanceAvailableTx.setText(getString(R.string.string_placeholder));
            balanceAvailableAboutTx.setText(getString(R.string.string_placeholder));
        }
    }

    /**
     * Stores the mode, clears the amount, and redraws the price box and the units.
     */
    protected void switchPriceMode(boolean isLimitedPrice) {
        this.isLimitedPrice = isLimitedPrice;
        editAmount.setText("");

        updatePriceModeAssociatedView(this.isLimitedPrice);
        updateUnit();
    }

    /**
     * Market mode hides the price box and puts placeholders in both margin views.
     */
    protected void updatePriceModeAssociatedView(boolean isLimitedPrice) {
        if (isLimitedPrice) {
            editPriceRela.setVisibility(View.VISIBLE);
            priceMarketTx.setVisibility(View.GONE);

        } else {
            editPriceRela.setVisibility(View.GONE);
            priceMarketTx.setVisibility(View.VISIBLE);
            payMarginOpen.setText(getString(R.string.string_placeholder));
            payMarginClose.setText(getString(R.string.string_placeholder));
        }
    }

    /**
     * Updating the order book list on the UI thread
     */
    @Override
    public void updateBookList() {
        // The refresh is run on the UI thread, so callers on other threads can use this method.
        getActivity().runOnUiThread(() -> bookListAdapter.notifyDataSetChanged());
    }

    /**
     * -1 becomes 0, and any other position is used as given.
     */
    public void scrollToPosition(RecyclerView scrollView, int pos) {
        // there can not be less than 0.
        if (pos != -1) {
            smoothMoveToPosition(scrollView, pos);
        } else {
            smoothMoveToPosition(scrollView, pos + 1);
        }
    }


    /**
     * Brings a row to the top of the list. A row above the visible range is reached by
     * smoothScrollToPosition, which stops with it at the top when scrolling up. A visible row is
     * reached by scrolling by its top offset. A row below the range is scrolled into view at the
     * bottom, and mShouldScroll makes the scroll listener repeat this call when scrolling stops.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        final int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        final int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Clears balances, margins and quantities and blanks the ticker with an empty TickerBean,
     * which also recomputes quantities. It then rebuilds the book rows with placeholders and drops
     * the cached assets.
     */
    @Override
    public void resetView() {
        balanceAvailableTx.setText(getString(R.string.string_placeholder));
        balanceAvailableAboutTx.setText(getString(R.string.string_placeholder));
        payMarginOpen.setText(getString(R.string.string_placeholder));
        payMarginClose.setText(getString(R.string.string_placeholder));
        closeNumTv.setText(getString(R.string.string_placeholder));
        openNumTv.setText(getString(R.string.string_placeholder));

        updateLatestPrice(new TickerBean());

        initBookListData();
        bookListAdapter.notifyDataSetChanged();

        baseTokenAsset = "";
        quoteTokenAsset = "";

        bSetFirstPrice = false;
    }

    @Override
    public String getDigitStr() {
        return digitDepth;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On becoming visible, reloads the symbol's config by id so the name and risk limits are
     * current, and reloads the book quantity mode. Logged-out users get empty assets and order
     * lists and the method stops there; a logged-in user whose futures are not open triggers a
     * user info request.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            if (coinPairBean != null) {
                String newSymbol = coinPairBean.getSymbolId();
                CoinPairBean newCoin = AppConfigManager.GetInstance().getSymbolInfoById(newSymbol);
                if (newCoin != null) {
                    coinPairBean = newCoin;
                    initRiskLimit();
                    if (!TextUtils.isEmpty(newCoin.getSymbolName()))
                        topBar.setTitle(newCoin.getSymbolName());
                }
            }

            isShowCumulativeVolume = MMKVManager.getInstance().loadBookQuantityShowMode(COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType());
            setBookTitleAmount();

            // Not logged in: reset the asset views and the order lists.
            if (!UserInfo.isLogin()) {
                balanceAvailableTx.setText(getString(R.string.string_placeholder));
                balanceAvailableAboutTx.setText(getString(R.string.string_placeholder));
                payMarginOpen.setText(getString(R.string.string_placeholder));
                payMarginClose.setText(getString(R.string.string_placeholder));
                closeNumTv.setText(getString(R.string.string_placeholder));
                openNumTv.setText(getString(R.string.string_placeholder));
                baseTokenAsset = "";
                quoteTokenAsset = "";
                currentOrderDatas.clear();
                if (openOrdersAdapter != null) {
                    openOrdersAdapter.notifyDataSetChanged();
                }
                mPlanningOrders.clear();
                if (planningEntrustAdapter != null) {
                    planningEntrustAdapter.setNewData(mPlanningOrders);
                }
                mStopProfitStopLossOrdersList.clear();
                if (mStopProfitStopLossAdapter != null) {
                    mStopProfitStopLossAdapter.setNewData(mStopProfitStopLossOrdersList);
                }
                return;
            }
            if (!UserManager.getInstance().getUserInfo().isOpenFuture())
                getPresenter().getUserInfo();
        }
    }

    @Override
    public void showCheckOpenFutures() {
        checkOpenFutureStatus();
    }

    /**
     * Checks whether futures trading is opened for the logged-in user, and asks to open it otherwise
     */
    private boolean checkOpenFutureStatus() {
        // True only for a logged-in user with futures opened. A logged-in user without futures
        // gets the open prompt, and a logged-out user gets false with no prompt; createOrder stops
        // in both cases.
        if (UserInfo.isLogin()) {
            if (!UserManager.getInstance().getUserInfo().isOpenFuture()) {
                showGoOpenFutures();
                return false;
            } else {
                return true;
            }
        } else return false;
    }

    private void showGoOpenFutures() {
        // Records that the prompt was shown. The dialog is built on the first call only and shown
        // again on later calls.
        SP.set("isShowOpenFutures", true);
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace content set earlier.
            dialog.show();
            LayoutInflater inflaterDl = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflaterDl.inflate(R.layout.dialog_trade_open_layout, null);
            layout.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView tv_procle = layout.findViewById(R.id.tv_procle);
            tv_procle.setText(new SpanUtils().append(getString(R.string.string_trade_content4)).setFontSize(11, true)
                    .setForegroundColor(Color.parseColor("#919899")).append(getString(R.string.string_trade_content5))
                    .setFontSize(11, true).setForegroundColor(Color.parseColor("#7164E3")).create());

            layout.findViewById(R.id.tv_procle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement link is fetched from the index config on each tap and opened
                    // only when it is present.
                    ConfigApi.getIndexConfig(new SimpleResponseListener<IndexConfigBean>() {
                        @Override
                        public void onBefore() {
                            super.onBefore();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(IndexConfigBean data) {
                            super.onSuccess(data);
                            if (!CodeUtils.isSuccess(data) || data == null) return;
                            String userAgreement = data.getUserAgreement();
                            if (!TextUtils.isEmpty(userAgreement)) {
                                WebActivity.runActivity(getContext(), getContext().getString(R.string.string_signup_protocol), userAgreement);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
                }
            });

            CheckBox check_trade = layout.findViewById(R.id.check_trade);
            layout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening futures needs the agreement box to be checked; otherwise a tip shows
                    // and the dialog stays open.
                    if (check_trade.isChecked()) {
                        getPresenter().openTrade();
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort(getString(R.string.string_trade_content_tip));
                    }
                }
            });
            int dialogWidth = PixelUtils.getScreenWidth();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_fffff_radius10);
            dialog.getWindow().setLayout((int) (dialogWidth - getContext().getResources().getDimension(R.dimen.dip_60)), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setContentView(layout);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * @param tickerBean Latest Transaction Price Display
     */
    protected void updateLatestPrice(TickerBean tickerBean) {
        // Stores the ticker and writes the last price, the legal price and the change (close minus
        // open) into the reference row at index BOOK_LIST_DEFAULT_NUM; the top bar shows the
        // change ratio, colored by close against open. Openable quantities depend on the price and
        // are refreshed, and in USDT mode so is the hint.
        currentTicker = tickerBean;

        String legalPrice = "";
        if (baseTokenFutures != null)
            legalPrice = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(baseTokenFutures.getDisplayTokenId(), tickerBean.getC() + ""), 4);
        if (bookListData.size() >= BOOK_LIST_DEFAULT_NUM) {
            BookListBean bookListBean = bookListData.get(BOOK_LIST_DEFAULT_NUM);
            bookListBean.setLastPrice(NumberUtils.roundingString(tickerBean.getC(), digitPrice));
            bookListBean.setLegalPrice(legalPrice);
            bookListBean.setChange(String.valueOf(NumberUtils.sub(tickerBean.getC(), tickerBean.getO())));
            bookListAdapter.notifyDataSetChanged();

            TextView scaleTx = topBar.getTextTitleCopy();
            scaleTx.setVisibility(View.VISIBLE);
            scaleTx.setText(KlineUtils.calRiseFallRatio(tickerBean.getM()));
            scaleTx.setTextColor(KlineUtils.getMarketViewColor(getActivity(), tickerBean.getC(), tickerBean.getO()));
        }
        setCanOpenCloseQuantity();
        if (mQuintShow == 2) {// USDT
            setAmountHintUnit();
        }
    }

    /**
     * Turns the slider fraction into an amount: maximum times fraction, rounded down to the unit's
     * decimals (digitBase for contracts, digitContractMultiplier for units, digitPrice for USDT).
     * Example: a maximum of 40 at 0.25 gives 10.
     */
    @Override
    public void onStepViewProgress(float value) {
        if (TextUtils.isEmpty(stepViewMaxValue)) {
            return;
        }
        double v = NumberUtils.mul(stepViewMaxValue, "" + value);

        int digit = digitBase;
        if (mQuintShow == 1) {
            digit = digitContractMultiplier;
        } else if (mQuintShow == 2) {
            digit = digitPrice;
        }
        String amount = NumberUtils.roundFormatDown(String.valueOf(v), digit);
        setAmount(amount);

        updateTradeAmountOfMoney();
    }

    /**
     * Calculating the margin needed for the entered amount
     */
    protected void updateTradeAmountOfMoney() {
        //Transaction value for limit orders
        if ((isOpenStatus && currentPriceType.equals(PRICE_TYPE.INPUT.getPriceType())) ||
                currentPriceType.equals(PRICE_TYPE.MARKET_PRICE.getPriceType())) {
            // Runs when opening at a typed price, or in market mode, and otherwise leaves the
            // margin views as they are. The amount is turned into contracts (mode 1 divides by the
            // multiplier, mode 2 divides by one contract's value at zero decimals), then margin =
            // price × contracts × multiplier ÷ lever, rounded up to margin decimals. Example:
            // price 50000, 10 contracts, multiplier 0.001 and lever 20 give 25.
            String amount = editAmount.getText().toString();
            String inputPrice = getInputPrice();

            // An empty box falls back to the ticker close, which is what market mode uses, since
            // the box is hidden there.
            if (TextUtils.isEmpty(inputPrice)) {
                if (currentTicker != null) {
                    inputPrice = getTransferPrice(currentTicker.getC());
                }
            }

            if (currentFutures != null) {
                if (mQuintShow == 1) {
                    amount = String.valueOf(NumberUtils.div(currentFutures.getContractMultiplier(), amount));
                } else if (mQuintShow == 2) {
                    amount = NumberUtils.roundingString("" + NumberUtils.div("" + NumberUtils.mul(currentFutures.getContractMultiplier(), inputPrice), amount, digitPrice), 0);
                }
                String lever = getLeverNum();
                // divStr with the divisor first gives the reciprocal, so lever 20 becomes 0.05 and
                // multiplying by it divides by the lever.
                lever = NumberUtils.divStr(lever, "1");
                String contractMultiplier = currentFutures.getContractMultiplier();
                String exactMargin = "" + NumberUtils.mul("" + NumberUtils.mul("" + NumberUtils.mul(inputPrice, amount), contractMultiplier), lever);
                String buyMargin = NumberUtils.roundFormatUp(exactMargin, digitMargin);
                payMarginOpen.setText(buyMargin + " " + quoteToken);
                payMarginClose.setText(buyMargin + " " + quoteToken);
            }
        }
    }

    /**
     * Reads the lever back from its label, so "20X" gives "20".
     */
    private String getLeverNum() {
        return lerverNumTv.getText().toString().trim().replaceAll("X", "");
    }

    private String getInputPrice() {
        String inputPrice = editPrice.getText().toString().trim();
        return getTransferPrice(inputPrice);
    }

    /**
     * For an inverse (isReverse) symbol the price becomes its reciprocal, 1 / price, so 50000
     * becomes 0.00002; other symbols keep the price.
     */
    private String getTransferPrice(String price) {
        return isReverse ? NumberUtils.divStr(price, "1") : price;
    }

    /**
     * One handler for the form's buttons, the order filter row, the price mode items and the
     * plus/minus steppers, dispatched on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTransfer:
                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        if (!TextUtils.isEmpty(quoteToken))
                            IntentUtils.goAssetTransfer(getActivity(), quoteToken);
                    }
                });
                break;
            case R.id.modelinear:
                // UserInfo.isLogin with an activity gates the picker, which opens only when it
                // returns true.
                if (UserInfo.isLogin(getActivity(), null))
                    showPositionModeSelect(modeLinear);
                break;
            case R.id.placeOrderModeRela:
                showPlaceOrderModeSelect(placeOrderModeRela);
                break;
            case R.id.leverRela:
                if (UserInfo.isLogin(getActivity(), null))
                    showLeverList();
                break;
            case R.id.btn_setting:
                // Book mode 0 scrolls to the default start with both sides in view, 1 puts the
                // reference row at the top so the bids fill the list, and 2 scrolls to the first
                // ask row.
                ListFromBottomDialog bookModeDialog = ListFromBottomDialog.newInstance(mSelectOptionOfBookShowMode, bookShowModeList, 0.3f);
                bookModeDialog.setSelectInterface((value, position) -> {
                    mSelectOptionOfBookShowMode = position;
                    setUpFallColor(position);
                    if (position == 0) {
                        scrollToPosition(bookListRv, BOOK_LIST_DEFAULT_NUM - BOOK_LIST_DEFAULT_VISIBLE_NUM);
                    } else if (position == 1) {
                        scrollToPosition(bookListRv, BOOK_LIST_DEFAULT_NUM);
                    } else if (position == 2) {
                        scrollToPosition(bookListRv, 0);
                    }
                });
                bookModeDialog.show(getChildFragmentManager(), "mode");
                break;
            case R.id.mode_digit:
                // Picking a merge depth stores it, tells the presenter to merge again, and shows
                // it; a position indexes digitsList and digitsNameList alike.
                ListFromBottomDialog digitDialog = ListFromBottomDialog.newInstance(mSelectOptionOfPricePrecision, new ArrayList<>(digitsNameList), 0.36f);
                digitDialog.setSelectInterface((value, position) -> {
                    mSelectOptionOfPricePrecision = position;
                    if (!digitsList.isEmpty()) {
                        digitDepth = digitsList.get(position).getDigits();
                        getPresenter().changeMergeDigit(digitDepth);
                        mModeDigitTv.setText(digitsList.get(position).getDigits());
                    }
                });
                digitDialog.show(getChildFragmentManager(), "digit");
                break;
            case R.id.calculator:
                IntentUtils.goContractCalculator(getActivity(), coinPairBean);
                break;
            case R.id.btn_create_order:
                // Only asks for login; no order is placed from here.
                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();

                    }
                });
                break;
            case R.id.look_all_order:
                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        lookAllOrders();
                    }
                });
                break;
            case R.id.ordinary_entrust:
                // Each filter requests its data, highlights itself and switches the list type;
                // currentShowOrdersTab is set so that the matching show* callback accepts the
                // result.
                getPresenter().getCurrentOrdinaryEntrustOrders();
                setSelected(mOrdinaryEntrust, mPlanningEntrust, mStopProfitStopLoss);
                currentShowOrdersTab = ORDER_TYPE.ORDER_TYPE_GENERAL_ENTRUSTMENT.getOrderType();
                getPresenter().switchOrderList(ORDER_TYPE.ORDER_TYPE_GENERAL_ENTRUSTMENT.getOrderType());
                break;
            case R.id.planning_entrust:
                getPresenter().getCurrentPlanningOrders();
                setSelected(mPlanningEntrust, mOrdinaryEntrust, mStopProfitStopLoss);
                currentShowOrdersTab = ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT.getOrderType();
                getPresenter().switchOrderList(ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT.getOrderType());
                break;
            case R.id.stop_profit_stop_loss:
                getPresenter().getStopProfitLossData(false);
                setSelected(mStopProfitStopLoss, mOrdinaryEntrust, mPlanningEntrust);
                currentShowOrdersTab = ORDER_TYPE.ORDER_TYPE_STOP_PROFIT_LOSS.getOrderType();
                getPresenter().switchOrderList(ORDER_TYPE.ORDER_TYPE_STOP_PROFIT_LOSS.getOrderType());
                break;
            case R.id.tv_mode_marketPrice://market price
            case R.id.tv_mode_marker://maker
            case R.id.tv_mode_limitPrice://price limit
            case R.id.tv_mode_overPriced://over price
            case R.id.tv_mode_queuingPrice://queue price
            case R.id.tv_mode_planPrice://stop limit order
            case R.id.tv_mode_ioc://ioc
            case R.id.tv_mode_fok:
                // The item's tag is the strategy number used by priceModeControl. Tags 5, 6 and 7
                // share description index 1 for the intro dialog, and the others use their own
                // number.
                int strategy = Integer.parseInt(view.getTag().toString());
                if (strategy == 5 || strategy == 6 || strategy == 7) {
                    priceIndex = 1;
                } else {
                    priceIndex = strategy;
                }

                String title = ((TextView) view).getText().toString();
                if (strategy == 2) {// Stop price limit order
                    currentEntrustOrderType = ORDER_ENTRUST_TYPE.STOP.getEntrustType();
                    triggerPriceRela.setVisibility(View.VISIBLE);
                    // Stop orders need a trigger price and one more book row a side (9), so the
                    // book is rebuilt with placeholders; the other modes go back to 8 rows.
                    // BOOK_LIST_DEFAULT_NUM is static, so every instance of this class shares the
                    // row count.
                    if (BOOK_LIST_DEFAULT_NUM != 9) {
                        BOOK_LIST_DEFAULT_NUM = 9;
                        initBookListData();
                        bookListAdapter.notifyDataSetChanged();
                    }
                } else {
                    priceMarketTx.setText(title);
                    currentEntrustOrderType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();
                    triggerPriceRela.setVisibility(View.GONE);
                    if (BOOK_LIST_DEFAULT_NUM != 8) {
                        BOOK_LIST_DEFAULT_NUM = 8;
                        initBookListData();
                        bookListAdapter.notifyDataSetChanged();
                    }
                }

                // priceModeControl runs after the entrust type is set, and the hint updates after
                // it read both currentEntrustOrderType and currentPriceType.
                priceModeControl(strategy);
                setPriceHintUnit();
                setAmountHintUnit();
                placeOrderMode.setText(title);
                // bubbleDialog exists at this point, because these ids only belong to its content
                // view.
                bubbleDialog.dismiss();
                break;
            case R.id.title_amount:
                showSelectBookQuantityTypeAlert();
                break;
            case R.id.iv_trigger_reduce:
            case R.id.iv_trigger_add:
            case R.id.iv_price_reduce:
            case R.id.iv_price_add:
            case R.id.iv_amount_reduce:
            case R.id.iv_amount_add:
                // A stepper's tag names the field and the direction, such as "price-add", and
                // operationNumber decodes it.
                String flag = view.getTag().toString();
                operationNumber(flag);
                break;
            case R.id.iv_intro:
                CopyWritingDesDialog copyWritingDesDialog = CopyWritingDesDialog.newInstance(priceIndex);
                copyWritingDesDialog.show(getChildFragmentManager(), "描述");
                break;
            case R.id.iv_tip:
                TipsConfirmDialog confirmDialog = TipsConfirmDialog.newInstance(getString(R.string.string_stop_profit_stop_loss),
                        getString(R.string.contract_stop_profit_stop_loss_desc));
                confirmDialog.show(getChildFragmentManager(), "止盈止损");
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the first view and clears the other two.
     */
    private void setSelected(TextView select, TextView a, TextView b) {
        select.setBackgroundResource(R.drawable.bg_contract_1);
        select.setTextColor(getResources().getColor(R.color.new_333333));

        a.setBackground(null);
        a.setTextColor(getResources().getColor(R.color.new_8C94A3));

        b.setBackground(null);
        b.setTextColor(getResources().getColor(R.color.new_8C94A3));
    }

    /**
     * Position 0 is cumulative and position 1 is per-level quantity; the choice is saved per coin
     * type and passed to the presenter.
     */
    private void showSelectBookQuantityTypeAlert() {
        String cumulativeQuantityFormat = getString(R.string.string_cumulative_quantity_format, quantityUnit);
        String amountFormat = getString(R.string.string_amount_format, quantityUnit);
        String[] bookDisplayItemStrArray = new String[]{cumulativeQuantityFormat, amountFormat};
        ListFromBottomDialog quantityTypeDialog = ListFromBottomDialog.newInstance(isShowCumulativeVolume ? 0 : 1, new ArrayList<String>(Arrays.asList(bookDisplayItemStrArray)), 0.25f);
        quantityTypeDialog.setSelectInterface((value, position) -> {
            if (position == 0) {//累计数量
                isShowCumulativeVolume = true;
                setBookTitleAmount();
                getPresenter().changeBookQuantityShowMode(isShowCumulativeVolume);
                MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume,
                        COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType());
            } else if (position == 1) {//委托数量
                isShowCumulativeVolume = false;
                setBookTitleAmount();
                getPresenter().changeBookQuantityShowMode(isShowCumulativeVolume);
                MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume,
                        COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType());
            }
        });
        quantityTypeDialog.show(getChildFragmentManager(), "SelectBookQuantityType");
    }

    private void setBookTitleAmount() {
        bookTitleAmount.setText(getString(isShowCumulativeVolume ?
                R.string.string_cumulative_quantity_format : R.string.string_amount_format, quantityUnit));
    }

    @Override
    public boolean isShowCumulativeVolume() {
        return isShowCumulativeVolume;
    }

    /*** Open All Order Page View */
    protected void lookAllOrders() {
        // Sets the "quint_show_all" flag in SPEx before opening the all-orders page.
        SPEx.set("quint_show_all", true);
        IntentUtils.goAllFuturesOrders(getActivity());
    }

    /**
     * Built once and reused; its eight mode items call this fragment's onClick.
     */
    private void showPlaceOrderModeSelect(View view) {
        closeKeyBoard(editAmount);
        if (bubbleDialog == null) {
            View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop_mode_select, null);
            int lookPosition = 0;

            BubbleLayout bubbleLayout = new BubbleLayout(getContext());
            bubbleLayout.setLookLength(lookPosition);
            bubbleDialog = new BubbleDialog(getActivity())
                    .addContentView(pop_view)
                    .setClickedView(view)
                    .setPosition(BubbleDialog.Position.BOTTOM)
                    .setBubbleLayout(bubbleLayout)
                    .autoPosition(null)
                    .setThroughEvent(false, true);

            bubbleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
            pop_view.findViewById(R.id.tv_mode_marketPrice).setOnClickListener(this);
            pop_view.findViewById(R.id.tv_mode_limitPrice).setOnClickListener(this);
            pop_view.findViewById(R.id.tv_mode_planPrice).setOnClickListener(this);
            pop_view.findViewById(R.id.tv_mode_queuingPrice).setOnClickListener(this);
            pop_view.findViewById(R.id.tv_mode_overPriced).setOnClickListener(this);
            pop_view.findViewById(R.id.tv_mode_marker).setOnClickListener(this);
            pop_view.findViewById(R.id.tv_mode_ioc).setOnClickListener(this);
            pop_view.findViewById(R.id.tv_mode_fok).setOnClickListener(this);
        }
        bubbleDialog.show();
    }

    /**
     * Shows the contract settings sheet (help, history data, calculator, risk limits, quick close)
     */
    protected void showRiskSettingsList() {
        // Builds the settings sheet, listing the help item only when a help URL is configured.
        // With help, positions map to 0 help, 1 history, 2 calculator, 3 long and 4 short risk
        // limit, 5 quick close; without help each item moves down by one. -1 is the cancel result.
        closeKeyBoard(editAmount);
        if (coinPairBean == null)
            return;

        List<String> titleList = new ArrayList<>();
        String contractHelpUrl = AppConfigManager.GetInstance().getContractHelpUrl();
        if (!TextUtils.isEmpty(contractHelpUrl)) {
            titleList.add(getString(R.string.string_contract_help));
            isHasContractHelp = true;
        } else {
            isHasContractHelp = false;
        }
        titleList.add(getString(R.string.string_contract_history_data));
        titleList.add(getString(R.string.string_contract_calculator));
        titleList.add(getString(R.string.string_set_hold_long_risk_limit));
        titleList.add(getString(R.string.string_set_hold_short_risk_limit));
        titleList.add(getString(R.string.string_quick_close_setting));
        AlertView.showSheet(getActivity(), null, titleList, null, null, getString(R.string.string_cancel), new AlertView.DialogListener() {
            @Override
            public void onShow(AlertView alert) {
                MainActivity activity = (MainActivity) getActivity();
                // While the sheet is shown, the back key closes it, and onDismiss removes the
                // listener. The host activity must be MainActivity.
                activity.registerBackKeyListener(new MainActivity.KeyBackListener() {
                    @Override
                    public void onKeyBack() {
                        alert.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss(AlertView view) {
                MainActivity activity = (MainActivity) getActivity();
                activity.removeBackKeyListener();
            }

            @Override
            public void onItemClick(int position, String title) {
                if (position == -1) {
                    return;
                }
                // isHasContractHelp was set while this list was built, so the positions line up
                // with the titles shown.
                if (isHasContractHelp) {
                    if (position == 0) {
                        WebActivity.runActivity(getActivity(), getString(R.string.string_contract_help), contractHelpUrl);
                    } else if (position == 1) {
                        WebActivity.runActivity(getActivity(), "", Urls.H5_URL_CONTRACT_HISTORY_DATA);
                    } else if (position == 2) {
                        IntentUtils.goContractCalculator(getActivity(), coinPairBean);
                    } else if (position == 3 || position == 4) { //多空风险限额设置
                        UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                            @Override
                            public void onLoginSucceed() {
                                super.onLoginSucceed();
                                FuturesRiskLimitDialog dialog = new FuturesRiskLimitDialog(getActivity(), position == 3 ?
                                        ORDER_SIDE.BUY_OPEN.getOrderSide() : ORDER_SIDE.SELL_OPEN.getOrderSide(),
                                        coinPairBean, new FuturesRiskLimitDialog.OnLoadingObserver() {
                                    @Override
                                    public void showLoading() {
                                        showProgressDialog("", "");
                                    }

                                    @Override
                                    public void hideLoading() {
                                        dismissProgressDialog();
                                    }
                                }, new FuturesRiskLimitDialog.OnDialogObserver() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {

                                    }

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }

                                    @Override
                                    public void onReqHttpSuccess() {
                                        // A saved risk limit reloads the order settings for the
                                        // symbol.
                                        if (coinPairBean != null)
                                            getPresenter().getOrderSetting(coinPairBean);
                                    }

                                    @Override
                                    public void onReqHttpFaile() {

                                    }
                                });
                                dialog.ShowDialog();
                            }
                        });
                    } else if (position == 5) {
                        DialogUtils.showQuickCloseSettingDialog(getActivity());
                    }
                } else {
                    if (position == 0) {
                        WebActivity.runActivity(getActivity(), "", Urls.H5_URL_CONTRACT_HISTORY_DATA);
                    } else if (position == 1) {
                        IntentUtils.goContractCalculator(getActivity(), coinPairBean);
                    } else if (position == 2 || position == 3) { //多空风险限额设置
                        UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                            @Override
                            public void onLoginSucceed() {
                                super.onLoginSucceed();
                                FuturesRiskLimitDialog dialog = new FuturesRiskLimitDialog(getActivity(), position == 2 ?
                                        ORDER_SIDE.BUY_OPEN.getOrderSide() : ORDER_SIDE.SELL_OPEN.getOrderSide(),
                                        coinPairBean, new FuturesRiskLimitDialog.OnLoadingObserver() {
                                    @Override
                                    public void showLoading() {
                                        showProgressDialog("", "");
                                    }

                                    @Override
                                    public void hideLoading() {
                                        dismissProgressDialog();
                                    }
                                }, new FuturesRiskLimitDialog.OnDialogObserver() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {

                                    }

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }

                                    @Override
                                    public void onReqHttpSuccess() {
                                        if (coinPairBean != null)
                                            getPresenter().getOrderSetting(coinPairBean);
                                    }

                                    @Override
                                    public void onReqHttpFaile() {

                                    }
                                });
                                dialog.ShowDialog();
                            }
                        });
                    } else if (position == 4) {
                        DialogUtils.showQuickCloseSettingDialog(getActivity());
                    }
                }
            }
        });
    }

    /**
     * display lever page
     */
    protected void showLeverList() {
        // Requests the position lever with type 1; setPositionLever opens the picker when the
        // answer is empty.
        closeKeyBoard(editAmount);
        getPresenter().getPositionLever(coinPairBean.getSymbolId(), 1);
    }

    /**
     * Empties trigger, price and amount and blanks both margins; called on every open/close
     * switch.
     */
    private void clearData() {
        //clear some early leftovers
        triggerPrice.setText("");
        editPrice.setText("");
        editAmount.setText("");
        payMarginOpen.setText(getString(R.string.string_placeholder));
        payMarginClose.setText(getString(R.string.string_placeholder));
    }

    /**
     * If you change the switch,
     * reset the corresponding background, display the order list, set the prompt information, create the order button, etc.
     *
     * @param isOpenType
     */
    private void switchOpenClose(boolean isOpenType) {
        // Sets isOpenStatus first because every refresh below reads it. Inputs are cleared in both
        // cases; opening shows the margins, the profit/loss option and the balance, and closing
        // hides them along with the long/short labels.
        isOpenStatus = isOpenType;
        //cleare data after switch mode open/close
        clearData();
        if (isOpenType) {//open warehouse
            openTab.setChecked(true);
            closeTab.setChecked(false);

            // Show margins and the profit/loss input
            payMarginOpenLL.setVisibility(View.VISIBLE);
            payMarginCloseLL.setVisibility(View.VISIBLE);
            llProfitLossView.setVisibility(View.VISIBLE);
            // The balance line is refreshed here only when opening; when closing it keeps its last
            // text until another updateAsset call.
            updateAsset(quoteToken, quoteTokenName);
            tvKz.setVisibility(View.VISIBLE);
            tvKd.setVisibility(View.VISIBLE);
        } else {//平仓
            openTab.setChecked(false);
            closeTab.setChecked(true);

            payMarginOpenLL.setVisibility(View.GONE);
            payMarginCloseLL.setVisibility(View.GONE);
            llProfitLossView.setVisibility(View.INVISIBLE);
            tvKz.setVisibility(View.GONE);
            tvKd.setVisibility(View.GONE);
        }
        updateUnit();
        setCanOpenCloseQuantity();
        updateCreateButtonStatus();
    }

    /**
     * @param canOpenCloseQuantity 满足平台最小下单为准的最大可开张数
     * @return 根据杠杆计算的可开张数 和 满足平台最小下单为准的最大可开张数 谁小返回谁
     */
    private String getFinalMaxAmount(String canOpenCloseQuantity) {
        // 计算张数后比较谁小用谁
        Log.i("jdoe", "余额可开张数：" + canOpenCloseQuantity + " 当前杠杆可开张数" + mMaxLeverAmount);
        // Caps the balance maximum by the lever's risk limit in the same unit: the limit is in
        // contracts, times the multiplier for units, times the multiplier and the price for USDT.
        // Example: a balance that allows 40 with a limit of 30 contracts gives 30; in USDT,
        // multiplier 0.001 and price 50000 turn 30 into 1500. An empty input or limit returns the
        // input, and a parse error returns empty.
        if (StringUtils.isEmpty(canOpenCloseQuantity) || StringUtils.isEmpty(mMaxLeverAmount))
            return canOpenCloseQuantity;
        try {
            BigDecimal balanceQuantity = new BigDecimal(canOpenCloseQuantity);
            BigDecimal leverQuantity = new BigDecimal(mMaxLeverAmount);
            if (mQuintShow == 0) {//张
                leverQuantity = new BigDecimal(mMaxLeverAmount);
                Log.i("jdoe", " 当前杠杆可开张数" + mMaxLeverAmount);
            } else if (mQuintShow == 1) {//币
                String unit = baseTokenFutures.getContractMultiplier();
                leverQuantity = new BigDecimal(NumberUtils.mul(mMaxLeverAmount, unit));
                Log.i("jdoe", " 当前杠杆可开币种" + leverQuantity.toString());
            } else if (mQuintShow == 2) {//USDT
                String unit = baseTokenFutures.getContractMultiplier();
                BigDecimal usdt = new BigDecimal(NumberUtils.mul(mMaxLeverAmount, unit));
                leverQuantity = new BigDecimal(NumberUtils.mul(usdt.toString(), getCurrentPrice()));
                Log.i("jdoe", " 当前杠杆可开USDT" + leverQuantity.toString());
            }
            Log.i("jdoe", "计算出来的是：" + balanceQuantity.min(leverQuantity).toString());
            return balanceQuantity.min(leverQuantity).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Picks the price the same way as calMaxOpenQuantity: the typed price in INPUT mode, otherwise
     * the ticker close, through getTransferPrice.
     */
    private String getPrice() {
        String inputPrice = getInputPrice();
        String price = "";
        if (currentPriceType == PRICE_TYPE.INPUT.getPriceType()) {
            if (TextUtils.isEmpty(inputPrice)) {
                if (currentTicker != null) {
                    inputPrice = currentTicker.getC();
                    if (!TextUtils.isEmpty(inputPrice)) {
                        price = getTransferPrice(inputPrice);
                    }
                }
            } else {
                price = inputPrice;
            }
        } else {
            if (currentTicker != null) {
                inputPrice = currentTicker.getC();
                if (!TextUtils.isEmpty(inputPrice)) {
                    price = getTransferPrice(inputPrice);
                }
            }
        }
        Log.i("jdoe", currentPriceType + "当前币种：" + currentTicker.getSn() + "计算出得当前价格是：" + price);
        return price;
    }

    /**
     * Writes the same figure into both quantity views with the current unit. When opening it shows
     * the balance maximum capped by getFinalMaxAmount. When closing it shows the closable amount
     * for a logged-in user with tradable info, and otherwise placeholders.
     */
    private void setCanOpenCloseQuantity() {
        if (isOpenStatus) {
            String balanceMax = calMaxOpenQuantity();
            if (StringUtils.isEmpty(balanceMax)) {
                // An empty maximum shows only the unit.
                setNumTv(balanceMax);
            } else {
                try {
                    String maxAmount = getFinalMaxAmount(balanceMax);
                    if (mQuintShow == 1) {
                        openNumTv.setText(maxAmount + " " + coinPairBean.getSecondLevelUnderlyingId());
                        closeNumTv.setText(maxAmount + " " + coinPairBean.getSecondLevelUnderlyingId());
                    } else if (mQuintShow == 0) {
                        openNumTv.setText(maxAmount + " " + getString(R.string.string_option_unit));
                        closeNumTv.setText(maxAmount + " " + getString(R.string.string_option_unit));
                    } else if (mQuintShow == 2) {
                        openNumTv.setText(maxAmount + " USDT");
                        closeNumTv.setText(maxAmount + " USDT");
                    }
                } catch (Exception e) {
                    setNumTv(balanceMax);
                }
            }
        } else if (UserInfo.isLogin()) {
            if (mCurrentTradableInfo != null) {
                String amount = getCanCloseNum(isBuyMode);
                if (mQuintShow == 1) {
                    openNumTv.setText(amount + " " + coinPairBean.getSecondLevelUnderlyingId());
                    closeNumTv.setText(amount + " " + coinPairBean.getSecondLevelUnderlyingId());
                } else if (mQuintShow == 0) {
                    openNumTv.setText(amount + " " + getString(R.string.string_option_unit));
                    closeNumTv.setText(amount + " " + getString(R.string.string_option_unit));
                } else if (mQuintShow == 2) {
                    openNumTv.setText(amount + " USDT");
                    closeNumTv.setText(amount + " USDT");
                }
            } else {
                closeNumTv.setText(getString(R.string.string_placeholder));
                openNumTv.setText(getString(R.string.string_placeholder));
            }
        } else {
            closeNumTv.setText(getString(R.string.string_placeholder));
            openNumTv.setText(getString(R.string.string_placeholder));
        }
    }


    private void setNumTv(String s){
        if (mQuintShow == 1) {
            openNumTv.setText(s + " " + coinPairBean.getSecondLevelUnderlyingId());
            closeNumTv.setText(s + " " + coinPairBean.getSecondLevelUnderlyingId());
        } else if (mQuintShow == 0) {
            openNumTv.setText(s + " " + getString(R.string.string_option_unit));
            closeNumTv.setText(s + " " + getString(R.string.string_option_unit));
        } else if (mQuintShow == 2) {
            openNumTv.setText(s + " USDT");
            closeNumTv.setText(s + " USDT");
        }
    }

    /**
     * Shows the login or the trade buttons and sets their texts for open/close mode
     */
    private void updateCreateButtonStatus() {
        // Logged-out users see only the login button. When logged in and opening, the buttons read
        // buy long / sell short and both titles say "can open"; when closing, the buttons read as
        // close actions and both titles say "can close".
        if (!UserInfo.isLogin()) {
            llLogin.setVisibility(View.VISIBLE);
            llBuySell.setVisibility(View.GONE);
        } else {
            llLogin.setVisibility(View.GONE);
            llBuySell.setVisibility(View.VISIBLE);
            if (isOpenStatus) {
                btnCreateOrderOpen.setText(getString(R.string.string_buy_long));
                btnCreateOrderClose.setText(getString(R.string.string_sell_short));
                canOpenTitle.setText(getString(R.string.string_can_open));
                canCloseTitle.setText(getString(R.string.string_can_open));
            } else {
                btnCreateOrderOpen.setText(getString(R.string.string_buy_short));
                btnCreateOrderClose.setText(getString(R.string.string_sell_long));
                canOpenTitle.setText(getString(R.string.string_can_close));
                canCloseTitle.setText(getString(R.string.string_can_close));
            }
        }
    }

    /**
     * Applies the selected order price mode
     *
     * @param position Index value of the corresponding operation
     */
    private void priceModeControl(int position) {
        // Maps a strategy number to price type and time in force: 0 market, 1 limit, 2 stop limit,
        // 3 queue, 4 over, 5 maker, 6 IOC, 7 FOK, with 5 to 7 sent as typed-price orders. The
        // strategy is reset to GTC first, so only 5 to 7 change it. For logged-in users the
        // balance (when opening) and the quantities are refreshed afterwards.
        currentOrderStrategy = "GTC";
        if (position == 1 || position == 2 || position == 5 || position == 6 || position == 7) {// Limit Pricing
            switchPriceMode(true);
        } else {
            switchPriceMode(false);
        }

        if (position == 1) {
            currentPriceType = PRICE_TYPE.INPUT.getPriceType();
            priceMarketTx.setVisibility(View.GONE);
            editPriceRela.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            currentPriceType = PRICE_TYPE.MARKET_PRICE.getPriceType();
            priceMarketTx.setVisibility(View.VISIBLE);
            editPriceRela.setVisibility(View.GONE);
        } else if (position == 2) {// stop limit
            currentPriceType = PRICE_TYPE.INPUT.getPriceType();
        } else if (position == 3) {// queue price
            currentPriceType = PRICE_TYPE.QUEUE.getPriceType();
        } else if (position == 4) {// over price
            currentPriceType = PRICE_TYPE.OVER.getPriceType();
        } else if (position == 5) {// maker
            currentPriceType = PRICE_TYPE.INPUT.getPriceType();
            currentOrderStrategy = "MAKER";
        } else if (position == 6) {
            currentPriceType = PRICE_TYPE.INPUT.getPriceType();
            currentOrderStrategy = "IOC";
        } else if (position == 7) {// FOK
            currentPriceType = PRICE_TYPE.INPUT.getPriceType();
            currentOrderStrategy = "FOK";
        }

        if (UserInfo.isLogin()) {
            if (isOpenStatus) {
                updateAsset(quoteToken, quoteTokenName);
            }
            setCanOpenCloseQuantity();
        }
    }

    /**
     * @return Whether the spread between the lowest ask and the highest bid
     * is greater than 10% of the highest bid
     */
    public boolean checkBookIsException() {
        // Reads the lowest ask at index BOOK_LIST_DEFAULT_NUM - 1 and the highest bid at
        // BOOK_LIST_DEFAULT_NUM + 1, the rows next to the reference row. Missing rows,
        // placeholders or a bid that is not positive give false. Example: ask 111 and bid 100 give
        // 11 / 100 = 0.11, above 0.1, so true; ask 110 gives exactly 0.1, so false.
        List<BookListBean> mBookList = bookListAdapter.getData();
        // The list must have more than N + 2 rows so that the bid index exists.
        if (mBookList != null && mBookList.size() > BOOK_LIST_DEFAULT_NUM + 2) {
            BookListBean askRow = mBookList.get(BOOK_LIST_DEFAULT_NUM - 1);
            if (askRow == null) {
                return false;
            }
            Book askBook = askRow.getBook();
            if (askBook == null) {
                return false;
            }
            String askPriceText = askBook.getPrice();
            if (TextUtils.isEmpty(askPriceText)) {
                return false;
            } else if (askPriceText.equals("--")) {
                return false;
            }

            Book bidBook = mBookList.get(BOOK_LIST_DEFAULT_NUM + 1).getBook();
            if (bidBook == null) {
                return false;
            }
            String bidPriceText = bidBook.getPrice();
            if (TextUtils.isEmpty(bidPriceText)) {
                return false;
            } else if (bidPriceText.equals("--")) {
                return false;
            }

            if (NumberUtils.sub(bidPriceText, "0") <= 0)
                return false;

            double percentage = NumberUtils.div(bidPriceText, String.valueOf(NumberUtils.sub(askPriceText, bidPriceText)));

            if (percentage > 0.1)
                return true;
        }

        return false;
    }

    /**
     * transaction
     *
     * @param isBuy whether the buy side button was pressed
     */
    protected void createOrder(final boolean isBuy) {
        // Checks the form and turns it into order arguments, returning with a toast at the first
        // failure. It sets the side from the tab and the button, then checks that futures are
        // opened, that a stop order has a trigger price, and that a limit mode has a positive
        // price. Next come a positive amount in contracts, a whole number of contracts in unit
        // mode, the minimum price and quantity, and a lever when opening. A wide book spread asks
        // for confirmation before nextStepCreateOrder.
        if (isOpenStatus) {
            if (isBuy) {
                currentSide = ORDER_SIDE.BUY_OPEN.getOrderSide();
            } else {
                currentSide = ORDER_SIDE.SELL_OPEN.getOrderSide();
            }
        } else {
            if (isBuy) {
                currentSide = ORDER_SIDE.BUY_CLOSE.getOrderSide();
            } else {
                currentSide = ORDER_SIDE.SELL_CLOSE.getOrderSide();
            }
        }
        //Check opening
        if (!checkOpenFutureStatus())
            return;
        // Trigger Price
        triggerPriceStr = triggerPrice.getText().toString().trim();
        if (currentEntrustOrderType.equals(ORDER_ENTRUST_TYPE.STOP.getEntrustType())) {
            if (TextUtils.isEmpty(triggerPriceStr)) {
                ToastUtils.showShort(getActivity(), getString(R.string.string_input_trigger_price));
                return;
            }
        } else {// not a stop order
            triggerPriceStr = "";
        }

        //Processing of inputs
        final String price = editPrice.getText().toString().trim();
        // The typed price is sent as shown; getTransferPrice is applied only to the price used for
        // amount conversion.
        if (isLimitedPrice) {
            if (TextUtils.isEmpty(price)) {
                ToastUtils.showShort(getActivity(), getString(R.string.string_prompt_input_price));
                return;
            } else {
                if (Double.valueOf(price) <= 0) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_prompt_input_price));
                    return;
                }
            }
        }

        // typedAmount keeps the box value for the multiple check, while amountOrder becomes
        // contracts.
        String typedAmount = editAmount.getText().toString().trim();

        amountOrder = editAmount.getText().toString().trim();
        // Mode 1 divides units by the multiplier, so 0.05 at 0.01 gives 5 contracts. Mode 2 first
        // refuses less than one contract's value, then divides by that value at zero decimals, so
        // 120 USDT at price 50000 and multiplier 0.001 gives 2.
        if (mQuintShow == 1) {
            amountOrder = String.valueOf(NumberUtils.div(currentFutures.getContractMultiplier(), amountOrder));
        } else if (mQuintShow == 2) {
            String minTradeQuantity = getMinTradeQuantity();
            if (NumberUtils.sub(amountOrder, minTradeQuantity) < 0) {
                ToastUtils.showShort(getActivity(), getString(R.string.string_min_usdt_trade_quantity, minTradeQuantity));
                return;
            }
            String inputPrice = getInputPrice();
            if (TextUtils.isEmpty(inputPrice)) {
                if (currentTicker != null) {
                    inputPrice = getTransferPrice(currentTicker.getC());
                }
            }
            amountOrder = NumberUtils.roundingString("" + NumberUtils.div("" + NumberUtils.mul(currentFutures.getContractMultiplier(), inputPrice), amountOrder, digitPrice), 0);
        }
        if (TextUtils.isEmpty(amountOrder)) {
            ToastUtils.showShort(getActivity(), getString(R.string.string_prompt_input_amount));
            return;
        } else {
            if (Double.valueOf(amountOrder) <= 0) {
                ToastUtils.showShort(getActivity(), getString(R.string.string_prompt_input_amount));
                return;
            }
        }
        //Check if the contract quantity is an integer times the contract unit.
        if (mQuintShow == 1 && !NumberUtils.isMultiple(typedAmount, currentFutures.getContractMultiplier())) {
            // A unit amount that is not a whole number of contracts opens a dialog offering the
            // two nearest multiples, and the method stops; the user taps again after choosing.
            // Example: 0.035 with multiplier 0.01 offers 3 and 4 contracts' worth, 0.03 and 0.04.
            // Type 2 clears the box.
            int wholeContracts = (int) (Double.parseDouble(typedAmount) / Double.parseDouble(currentFutures.getContractMultiplier()));
            Double low = wholeContracts * Double.parseDouble(currentFutures.getContractMultiplier());
            Double high = (wholeContracts + 1) * Double.parseDouble(currentFutures.getContractMultiplier());
            FuturesAmountPopDialog dialog = new FuturesAmountPopDialog(getContext(), currentFutures.getContractMultiplier(),
                    typedAmount, low + "", high + "", new FuturesAmountPopDialog.OnClickObserver() {
                @Override
                public void clickBtn(int type, String amount) {
                    if (type == 0) {
                        editAmount.setText(amount);
                        amountOrder = amount;
                    } else if (type == 1) {
                        editAmount.setText(amount);
                        amountOrder = amount;
                    } else if (type == 2) {
                        editAmount.setText("");
                    }
                }
            });
            dialog.ShowDialog();
            return;
        }
        if (coinPairBean != null) {
            String minTradeQuantity = coinPairBean.getMinTradeQuantity();
            String minTradeAmount = coinPairBean.getMinTradeAmount();
            if (isLimitedPrice) {//limit price order
                String minPricePrecision = coinPairBean.getMinPricePrecision();

                // Limit prices below the minimum price step are refused, and the quantity check
                // compares contracts with the symbol's minimum.
                if (!TextUtils.isEmpty(minPricePrecision) && NumberUtils.sub(price, minPricePrecision) < 0) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_min_trade_price, minPricePrecision) + quoteTokenName);
                    return;
                }

                if (!TextUtils.isEmpty(minTradeQuantity) && NumberUtils.sub(amountOrder, minTradeQuantity) < 0) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_min_trade_quantity, minTradeQuantity) + quantityUnit);
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(minTradeQuantity) && NumberUtils.sub(amountOrder, minTradeQuantity) < 0) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_min_trade_quantity, minTradeQuantity) + quantityUnit);
                    return;
                }
            }


            // Closing sends an empty lever.
            lever = getLeverNum();
            if (isOpenStatus) {
                if (TextUtils.isEmpty(lever)) {
                    ToastUtils.showShort(getString(R.string.string_select_lever));
                    return;
                }
            } else {
                lever = "";
            }

            final String profit = editProfit.getText().toString().trim();
            final String loss = editLoss.getText().toString().trim();

            // A spread above 10% needs confirmation before sending. finalAmount keeps the amount
            // fixed for the callback even if amountOrder changes meanwhile.
            if (checkBookIsException()) {
                final String finalAmount = amountOrder;
                DialogUtils.showDialog(getActivity(), getString(R.string.string_reminder),
                        getString(R.string.string_book_price_difference_too_large), getString(R.string.string_sure),
                        getString(R.string.string_cancel), false, new DialogUtils.OnButtonEventListener() {
                            @Override
                            public void onConfirm() {
                                nextStepCreateOrder(isBuy, exchangeId, symbol, currentSide, currentEntrustOrderType, price,
                                        currentPriceType, triggerPriceStr, finalAmount, lever, currentOrderStrategy, profit, loss);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                nextStepCreateOrder(isBuy, exchangeId, symbol, currentSide, currentEntrustOrderType, price,
                        currentPriceType, triggerPriceStr, amountOrder, lever, currentOrderStrategy, profit, loss);
            }
        } else {
            ToastUtils.showShort(getActivity(), getString(R.string.string_retry_select_trade_symbol));
        }
    }

    /**
     * Last check before the presenter. A limit order at a typed price that TradeUtil finds off
     * against the ticker, or a stop order whose price and trigger fail its check, needs
     * confirmation; otherwise the order goes out at once. Each send uses the current time in
     * milliseconds as the client order id, and the position mode in position_type.
     */
    private void nextStepCreateOrder(final Boolean isBuy, final String exchangeId, final String symbol, final String currentSide,
                                     final String currentEntrustOrderType, final String price,
                                     final String currentPriceType, final String triggerPriceStr, final String amountOrder,
                                     final String lever, final String currentOrderStrategy, final String profit, final String loss) {
        if (currentEntrustOrderType.equals(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType())) { // limit_order handling.
            if (isLimitedPrice &&
                    !TradeUtil.checkCreateOrderPrice(isBuy, price, currentTicker)) {
                DialogUtils.showDialog(getActivity(), "", getString(isBuy ? R.string.string_buy_price_too_higher_tips
                        : R.string.string_sell_price_lower_tips), getString(R.string.string_sure), getString(R.string.string_cancel), false, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        String clientOrderId = System.currentTimeMillis() + "";
                        getPresenter().createOrder(exchangeId, clientOrderId, symbol, currentSide, currentEntrustOrderType, price, currentPriceType, triggerPriceStr, amountOrder, lever, currentOrderStrategy, position_type, profit, loss);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }
        } else if (currentEntrustOrderType.equals(ORDER_ENTRUST_TYPE.STOP.getEntrustType())) {// Stop limit treatment.
            if (!TradeUtil.checkCreateStopOrderPrice(isBuy, price, triggerPriceStr)) {
                DialogUtils.showDialog(getActivity(), "", getString(isBuy ? R.string.string_stop_order_buy_price_too_higher_tips
                        : R.string.string_stop_order_sell_price_lower_tips), getString(R.string.string_sure), getString(R.string.string_cancel), false, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        String clientOrderId = System.currentTimeMillis() + "";
                        getPresenter().createOrder(exchangeId, clientOrderId, symbol, currentSide, currentEntrustOrderType, price, currentPriceType, triggerPriceStr, amountOrder, lever, currentOrderStrategy, position_type, profit, loss);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }
        }
        String clientOrderId = System.currentTimeMillis() + "";
        getPresenter().createOrder(exchangeId, clientOrderId, symbol, currentSide, currentEntrustOrderType, price, currentPriceType, triggerPriceStr, amountOrder, lever, currentOrderStrategy, position_type, profit, loss);
    }

    /**
     * Clears every input and the strategy, refreshes quantities and units, and saves whether the
     * order used a typed price; initViews reads that value to pick the starting mode next time.
     */
    @Override
    public void createOrderSuccess() {
        editPrice.setText("");
        editAmount.setText("");
        editProfit.setText("");
        editLoss.setText("");

        restoreOrderCreateStrategy();
        // Transaction after resetting the corresponding interface
        setCanOpenCloseQuantity();
        updateUnit();

        if (currentPriceType == PRICE_TYPE.INPUT.getPriceType())
            SPEx.set("currentPriceTypes", PRICE_TYPE.INPUT.getPriceType());
        else
            SPEx.set("currentPriceTypes", PRICE_TYPE.MARKET_PRICE.getPriceType());
    }

    /**
     * Resets time in force to GTC; runs after each symbol load and each successful order.
     */
    private void restoreOrderCreateStrategy() {
        currentOrderStrategy = "GTC";
        updateOrderStrategySelectStatus(-1, false);
    }

    @Override
    public CoinPairBean getCurrentCoinInfoBean() {
        return coinPairBean;
    }

    @Override
    public int getDigitBase() {
        return digitBase;
    }

    @Override
    public String getExchangeId() {
        return exchangeId;
    }

    @Override
    public String getSymbols() {
        return symbol;
    }

    @Override
    public void showLatestPrice(TickerBean tickerBean) {
        updateLatestPrice(tickerBean);
    }

    /**
     * Type 1 comes from the lever button: an empty lever opens the picker, bounded by the
     * presenter's maximum for the side, and a non-empty one shows the hold tip instead. Type 0
     * only updates the label, with the given lever or, when empty, the saved default. Null is
     * ignored.
     */
    @Override
    public void setPositionLever(String lever, int selectedType) {
        if (lever == null) return;

        if (selectedType == 1) {// show the lever picker
            if (TextUtils.isEmpty(lever)) {
                String maxLimitLever = getPresenter().getMaxLimitLever(coinPairBean.getSymbolId(), currentSide);
                // The picker's upper bound is the presenter's maximum lever for the current side,
                // truncated to int. It is empty while the order settings give none, and then nothing opens.
                if (TextUtils.isEmpty(maxLimitLever)) return;
                int mMaxValue = (int) Float.parseFloat(maxLimitLever);
                FragmentManager fm = getFragmentManager();
                if (bottomPopupOption != null)
                    bottomPopupOption = null;
                bottomPopupOption = new BottomPopupOption(coinPairBean, mRiskMap, coinPairBean.getSymbolId() + "_Lever", mMaxValue, new BottomPopupOption.OnPopupWindowItemClickListener() {
                    @Override
                    public void onItemClickConfirm(int value, String max) {
                        // -1 means nothing was chosen. A chosen lever takes the picker's risk
                        // limit amount as mMaxLeverAmount, and margin, quantities and slider range
                        // are then recomputed with it.
                        if (value != -1) {
                            mMaxLeverAmount = max;
                            setLeverNumText(value + "");
                            updateTradeAmountOfMoney();
                            setCanOpenCloseQuantity();
                            updateStepViewRange();
                        }
                    }
                });
                // The picker is shown only if it has not been added already.
                if (!bottomPopupOption.isAdded()) {
                    bottomPopupOption.show(fm, "dialog");
                }
            } else {
                ToastUtils.showShort(getString(R.string.string_trade_hold_tip));
            }
        } else {
            if (TextUtils.isEmpty(lever)) {
                setDefaultLeverNum();
            } else {
                setLeverNumText(lever);
            }
        }
    }


    /**
     * The spinner closes after one second whatever the state of the presenter's requests; order
     * settings are reloaded as well.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().refresh();
        refreshLayout.finishRefresh(1000);
        getPresenter().getOrderSetting(coinPairBean);
    }

    /**
     * Public entry points that do nothing before the presenter exists.
     */
    public void getTicker() {
        if (getPresenter() != null) {
            getPresenter().getTicker();
        }
    }

    public void requestDepthData() {
        if (getPresenter() != null) {
            getPresenter().requestDepthData();
        }
    }

    /**
     * Accepts data only while page 0 shows the ordinary entrust list, and ignores the callback
     * otherwise. A null list keeps the previous rows, while the bid/ask price cache is rebuilt
     * from the data either way and is emptied for null.
     */
    @Override
    public void showOpenOrders(List<FuturesOrderResponse> data) {
        if (currentSelectedTab != 0 || currentShowOrdersTab != ORDER_TYPE.ORDER_TYPE_GENERAL_ENTRUSTMENT.getOrderType()) {
            return;
        }
        recyclerView.setAdapter(openOrdersAdapter);

        if (!UserInfo.isLogin()) {
            if (!currentOrderDatas.isEmpty()) {
                currentOrderDatas.clear();
                openOrdersAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (data != null) {
            currentOrderDatas.clear();
            currentOrderDatas.addAll(data);
            openOrdersAdapter.notifyDataSetChanged();
        }
        loadEntrustOrdersPriceIntoCache(data);
    }

    /**
     * Semicolon-terminated price lists of the user's open orders, queried through
     * isCurrentBidOrderPrice and isCurrentAskOrderPrice.
     */
    private String bidPrice = "";
    private String askPrice = "";

    /**
     * Prices are normalized by stripTrailingZeros, so 100.50 and 100.5 match. Buy orders go to
     * bidPrice and the others to askPrice, each followed by ";".
     */
    private void loadEntrustOrdersPriceIntoCache(List<FuturesOrderResponse> orderList) {
        bidPrice = "";
        askPrice = "";
        if (orderList != null) {
            for (FuturesOrderResponse order : orderList) {
                String price = NumberUtils.stripTrailingZeros(order.getPrice());
                if (KlineUtils.isFuturesBuyOrder(getActivity(), order.getSide())) {
                    bidPrice += price + ";";
                } else {
                    askPrice += price + ";";
                }
            }
        }
    }

    /**
     * Looks for the normalized price followed by ";" in the bid cache.
     */
    @Override
    public boolean isCurrentBidOrderPrice(String price) {
        price = NumberUtils.stripTrailingZeros(price);
        return bidPrice.contains(price + ";");
    }

    @Override
    public List<BookListBean> getBookListData() {
        return bookListData;
    }

    @Override
    public boolean isCurrentAskOrderPrice(String price) {
        price = NumberUtils.stripTrailingZeros(price);
        return askPrice.contains(price + ";");
    }

    /**
     * Same rules as showOpenOrders, applied to the planned order list, without the price cache.
     */
    @Override
    public void showPlanningOrders(List<FuturesOrderResponse> data) {
        if (currentSelectedTab != 0 || currentShowOrdersTab != ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT.getOrderType()) {
            return;
        }
        recyclerView.setAdapter(planningEntrustAdapter);

        if (!UserInfo.isLogin()) {
            if (!mPlanningOrders.isEmpty()) {
                mPlanningOrders.clear();
                planningEntrustAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (data != null) {
            mPlanningOrders.clear();
            mPlanningOrders.addAll(data);
            planningEntrustAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rules as showOpenOrders, applied to the stop profit/loss list, without the price cache.
     */
    @Override
    public void showStopProfitStopLoss(List<FuturesOrderResponse> data) {
        if (currentSelectedTab != 0 || currentShowOrdersTab != ORDER_TYPE.ORDER_TYPE_STOP_PROFIT_LOSS.getOrderType()) {
            return;
        }
        recyclerView.setAdapter(mStopProfitStopLossAdapter);

        if (!UserInfo.isLogin()) {
            if (!mStopProfitStopLossOrdersList.isEmpty()) {
                mStopProfitStopLossOrdersList.clear();
                mStopProfitStopLossAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (data != null) {
            mStopProfitStopLossOrdersList.clear();
            mStopProfitStopLossOrdersList.addAll(data);
            mStopProfitStopLossAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Accepts data only while the list type is ORDER_TYPE_HOLD, whichever pager page is shown.
     */
    @Override
    public void showHoldOrders(List<FuturesPositionOrder> data) {
        if (currentShowOrdersTab != ORDER_TYPE.ORDER_TYPE_HOLD.getOrderType()) {
            return;
        }
        recyclerView.setAdapter(mPositionAdapter);

        if (!UserInfo.isLogin()) {
            if (!holdOrders.isEmpty()) {
                holdOrders.clear();
                mPositionAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (data != null) {
            holdOrders.clear();
            holdOrders.addAll(data);
            mPositionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A position matches only when both its symbol and its exchange id are the current ones.
     */
    private boolean isCurrentCoinPairPosition(FuturesPositionOrder position) {
        if (position.getSymbolId().equals(symbol) && position.getExchangeId().equals(exchangeId)) {
            return true;
        }
        return false;
    }

    /**
     * Only page 1 takes this data. Positions of the shown symbol move to the top, and because
     * Collections.sort is stable the rest keep the order they arrived in.
     */
    @Override
    public void showAllHoldOrders(List<FuturesPositionOrder> data) {
        if (currentSelectedTab != 1) {
            return;
        }
        recyclerView.setAdapter(mPositionAdapter);

        if (!UserInfo.isLogin()) {
            if (!holdOrders.isEmpty()) {
                holdOrders.clear();
                mPositionAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (data != null) {
            Collections.sort(data, new Comparator<FuturesPositionOrder>() {
                @Override
                public int compare(FuturesPositionOrder o1, FuturesPositionOrder o2) {
                    if (isCurrentCoinPairPosition(o1) && isCurrentCoinPairPosition(o2)) {
                        return 0;
                    } else if (isCurrentCoinPairPosition(o1)) {
                        return -1;
                    } else if (isCurrentCoinPairPosition(o2)) {
                        return 1;
                    }
                    return 0;
                }
            });

            holdOrders.clear();
            holdOrders.addAll(data);
            mPositionAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adds or replaces rates keyed by each rate's token id, and keeps rates already stored under
     * other ids; the timer's handler reads this map every second.
     */
    @Override
    public void showFundingRates(FuturesFundingRatesResponse response) {
        if (response != null) {
            List<FuturesFundingRate> fundingRates = response.getArray();
            if (fundingRates != null && fundingRates.size() > 0) {
                for (FuturesFundingRate mFundingRate : fundingRates) {
                    if (mFundingRate != null)
                        fundingRateMap.put(mFundingRate.getTokenId(), mFundingRate);
                }
            }
        }
    }

    /**
     * Stores the info and takes the margin balance by the saved position mode, keeping the cached
     * value when the new one is empty. The balance line is refreshed on every call, but quantities
     * and units only when isShowBuySell is true.
     */
    @Override
    public void showTradableInfo(TradableBean bean, Boolean isShowBuySell) {
        mCurrentTradableInfo = bean;
        if (mCurrentTradableInfo != null) {
            TradableBean.ProfitLossBean profitLoss = mCurrentTradableInfo.getProfitLoss();
            if (profitLoss != null) {
                String amount = "";
                String currentType = SPEx.get("currentPositionType", "2");
                if (currentType.equals("1")) {
                    amount = profitLoss.getCoinAvailable();
                    if (!TextUtils.isEmpty(amount)) {
                        quoteTokenAsset = amount;
                    }
                } else {
                    amount = profitLoss.getAmount();
                    if (!TextUtils.isEmpty(amount)) {
                        quoteTokenAsset = amount;
                    }
                }
            }
        }
        //refresh user assets
        updateAsset(quoteToken, quoteTokenName);
        if (isShowBuySell) {
            setCanOpenCloseQuantity();
            updateUnit();
        }
    }

    /**
     * Positioning mode selection
     */
    private void showPositionModeSelect(View view) {
        // Choosing the current mode does nothing. Choosing another one shows progress and asks the
        // presenter to change it, and setPositionStatus applies the result.
        closeKeyBoard(editAmount);
        PositionModeDialog positionModeDialog = PositionModeDialog.newInstance(position_type, 0.5f);
        positionModeDialog.setSelectInterface((value) -> {
            if (position_type.equals(value)) {
                return;
            } else {
                getUI().showProgressDialog();
                getPresenter().setPositionType(value);
            }
        });
        positionModeDialog.show(getChildFragmentManager(), "position_mode");
    }

    /**
     * Keeps the field, the SPEx key and the label in step; getQuoteTokenAsset and showTradableInfo
     * read the SPEx copy.
     */
    @Override
    public void setPositionStatus(String status) {
        position_type = status;
        SPEx.set("currentPositionType", position_type);
        tvMode.setText(getString(position_type.equals("1") ? R.string.contract_by_warehouse : R.string.contract_all_warehouse));
    }

    /**
     * Price and trigger step by the minimum price step. The amount steps by the multiplier in unit
     * mode, by basePrecision in contract mode, and by the price step in USDT mode.
     */
    private void operationNumber(String flag) {
        if (flag.equals("trigger-reduce")) {
            priceMinus(triggerPrice, minPricePrecision);
        } else if (flag.equals("trigger-add")) {
            priceAdd(triggerPrice, minPricePrecision);
        } else if (flag.equals("price-reduce")) {
            priceMinus(editPrice, minPricePrecision);
        } else if (flag.equals("price-add")) {
            priceAdd(editPrice, minPricePrecision);
        } else if (flag.equals("amount-reduce")) {
            if (mQuintShow == 1) {
                priceMinus(editAmount, currentFutures.getContractMultiplier());
            } else if (mQuintShow == 0) {
                priceMinus(editAmount, basePrecision);
            } else if (mQuintShow == 2) {
                priceMinus(editAmount, minPricePrecision);
            }
        } else if (flag.equals("amount-add")) {
            if (mQuintShow == 1) {
                priceAdd(editAmount, currentFutures.getContractMultiplier());
            } else if (mQuintShow == 0) {
                priceAdd(editAmount, basePrecision);
            } else if (mQuintShow == 2) {
                priceAdd(editAmount, minPricePrecision);
            }
        }
    }

    /**
     * Adds one step to the box, with empty counting as 0, stops at zero, rounds down to the step's
     * decimals and puts the cursor at the end. Example: 100.05 plus 0.01 gives 100.06. The text
     * change also fires the box's watchers.
     */
    private void priceAdd(EditText editText, String minPricePrecision) {
        if (TextUtils.isEmpty(minPricePrecision)) {
            DebugLog.w(TAG, "minPricePrecision is null");
            return;
        }
        String text = editText.getText().toString();
        text = TextUtils.isEmpty(text) ? "0" : text;
        double price = NumberUtils.add(text, minPricePrecision);
        price = price < 0 ? 0 : price;
        String producePrice = NumberUtils.roundFormatDown(Double.valueOf(price), NumberUtils.calNumerCount(getActivity(), minPricePrecision));
        producePrice = TextUtils.isEmpty(producePrice) ? "" : producePrice;
        String assumePrice = (!producePrice.contains("-") ? producePrice : "");
        editText.setText(assumePrice);
        editText.setSelection(editText.getText().length());
        updateTradeAmountOfMoney();
    }

    /**
     * Subtracts one step and stops at zero, so 0 minus 0.01 shows 0.
     */
    private void priceMinus(EditText editText, String minPricePrecision) {
        if (TextUtils.isEmpty(minPricePrecision)) {
            DebugLog.w(TAG, "minPricePrecision is null");
            return;
        }
        String text = editText.getText().toString();
        text = TextUtils.isEmpty(text) ? "0" : text;
        double price = NumberUtils.sub(text, minPricePrecision);
        price = price < 0 ? 0 : price;
        String producePrice = NumberUtils.roundFormatDown(Double.valueOf(price), NumberUtils.calNumerCount(getActivity(), minPricePrecision));
        producePrice = TextUtils.isEmpty(producePrice) ? "" : producePrice;
        String assumePrice = (!producePrice.contains("-") ? producePrice : "");
        editText.setText(assumePrice);
        editText.setSelection(editText.getText().length());
        updateTradeAmountOfMoney();
    }

    /**
     * Applies the amount unit in mQuintShow: the book adapter's unit, with a depth resubscription
     * only when the adapter's unit differs, then the quantity word, hint, decimal limit and unit
     * label. The unit is saved under "quint_show", then units, quantities and the visible order
     * list refresh. Modes 0 and 1 need currentFutures to be set.
     */
    private void setAmountCoinView() {
        editAmount.setText("");
        if (mQuintShow == 1) {
            if (bookListAdapter != null && bookListAdapter.getQuint() != 1) {
                bookListAdapter.setQuint(mQuintShow, digitContractMultiplier);
                getPresenter().reSubDepth();
            }
            quantityUnit = coinPairBean.getSecondLevelUnderlyingId();
            editAmount.setHint(getString(R.string.string_open_alert_6, currentFutures.getContractMultiplier()));
            amountPointFilter.setDecimalLength(digitContractMultiplier);
            mQuintText.setText(quantityUnit);
        } else if (mQuintShow == 2) {//USDT
            if (bookListAdapter != null && bookListAdapter.getQuint() != 2) {
                bookListAdapter.setQuint(mQuintShow, digitPrice);
                getPresenter().reSubDepth();
            }
            quantityUnit = "USDT";
            mQuintText.setText("USDT");
            setAmountHintUnit();
            amountPointFilter.setDecimalLength(digitPrice);
        } else if (mQuintShow == 0) {
            if (bookListAdapter != null && bookListAdapter.getQuint() != 0) {
                bookListAdapter.setQuint(mQuintShow, -1);
                getPresenter().reSubDepth();
            }
            quantityUnit = getString(R.string.string_futures_unit);
            String unit = currentFutures.getContractMultiplier();
            editAmount.setHint(unit + coinPairBean.getSecondLevelUnderlyingId() + "/" + quantityUnit);
            amountPointFilter.setDecimalLength(digitContractMultiplier);
            mQuintText.setText(getString(R.string.string_option_unit));
        }

        SPEx.set("quint_show", mQuintShow);
        updateUnit();
        setCanOpenCloseQuantity();
        if (currentShowOrdersTab == ORDER_TYPE.ORDER_TYPE_GENERAL_ENTRUSTMENT.getOrderType()
                && openOrdersAdapter != null) {
            openOrdersAdapter.notifyDataSetChanged();
        } else if (currentShowOrdersTab == ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT.getOrderType()
                && planningEntrustAdapter != null) {
            planningEntrustAdapter.notifyDataSetChanged();
        } else if (currentShowOrdersTab == ORDER_TYPE.ORDER_TYPE_HOLD.getOrderType()
                && mPositionAdapter != null) {
            mPositionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sheet positions 0, 1 and 2 become mQuintShow values for contracts, underlying units and
     * USDT, and -1 (cancel) keeps the mode. The position adapter gets the new unit. While the
     * sheet shows, the back key closes it, as in showRiskSettingsList.
     */
    private void showPriceModeSelect() {
        ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.string_option_unit));
        values.add(coinPairBean.getSecondLevelUnderlyingId());
        values.add("USDT");
        ArrayList<String> titles = new ArrayList<>();
        AlertView.showSheet(getActivity(), titles, values, null, null, getString(R.string.string_cancel), new AlertView.DialogListener() {
            @Override
            public void onShow(AlertView alert) {
                MainActivity activity = (MainActivity) getActivity();
                activity.registerBackKeyListener(new MainActivity.KeyBackListener() {
                    @Override
                    public void onKeyBack() {
                        alert.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss(AlertView view) {
                MainActivity activity = (MainActivity) getActivity();
                activity.removeBackKeyListener();
            }

            @Override
            public void onItemClick(int position, String title) {
                if (position > -1) {
                    mQuintShow = position;
                    setAmountCoinView();
                    mPositionAdapter.setQuintShow(mQuintShow);
                    mPositionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns the typed price in INPUT mode, otherwise the ticker close, both through
     * getTransferPrice, and empty when neither exists; getFinalMaxAmount uses it to value the
     * lever limit in USDT.
     */
    private String getCurrentPrice() {
        String inputPrice = getInputPrice();
        if (currentPriceType == PRICE_TYPE.INPUT.getPriceType()) {
            if (!TextUtils.isEmpty(inputPrice)) {
                return inputPrice;
            } else {
                if (currentTicker != null) {
                    inputPrice = currentTicker.getC();
                    if (!TextUtils.isEmpty(inputPrice)) {
                        return getTransferPrice(inputPrice);
                    }
                }
            }
        } else {
            if (currentTicker != null) {
                inputPrice = currentTicker.getC();
                if (!TextUtils.isEmpty(inputPrice)) {
                    return getTransferPrice(inputPrice);
                }
            }
        }
        return "";
    }

    private RelativeLayout payMarginCloseLL, payMarginOpenLL;

    /**
     * Precision strings of the symbol, set in loadDefaultConfig; minPricePrecision is both the
     * price stepper step and the lowest limit price accepted.
     */
    private String basePrecision;
    private String quotePrecision;
    private String minPricePrecision;
    private String marginPrecision;
    private String minTradeAmount;
    private String minTradeQuantity;
    /**
     * Futures info of the loaded symbol, null until loadDefaultConfig accepts one; updateUnit and
     * calMaxOpenQuantity do nothing without it.
     */
    protected FuturensBaseToken baseTokenFutures;
    /**
     * Selected rows in the book mode and merge depth pickers, reset on each symbol load.
     */
    private int mSelectOptionOfBookShowMode;
    private int mSelectOptionOfPricePrecision;

    /**
     * risk limit
     */
    public List<RiskLimitBean> mRiskLimits = new ArrayList<>();
    /**
     * Maps each lever to one risk limit, keeping the largest limit per lever, in ascending lever
     * order; it is given to the lever picker and read by setHighestLever.
     */
    private LinkedHashMap<Integer, RiskLimitBean> mRiskMap = new LinkedHashMap<>();

    /**
     * Copies the symbol's risk limits and rebuilds the lever map. A symbol without limits leaves
     * the list empty and keeps the previous map and mMaxLeverAmount.
     */
    private void initRiskLimit() {
        if (coinPairBean == null)
            return;
        FuturensBaseToken mBaseToken = coinPairBean.baseTokenFutures;

        if (mBaseToken != null) {
            mRiskLimits.clear();
            List<RiskLimitBean> riskLimits = mBaseToken.getRiskLimits();
            if (riskLimits != null && !riskLimits.isEmpty()) {
                mRiskLimits.addAll(riskLimits);
                initLever();
            }
        }
    }

    /**
     * The lever is the reciprocal of the initial margin, rounded down to two decimals with a
     * trailing ".00" removed, then truncated to an int. Example: 0.05 gives 20, and 0.03 gives
     * 33.33 and then 33.
     */
    private int getLever(RiskLimitBean mBean) {
        String lever = io.bhex.baselib.utils.NumberUtils.roundFormatDown(
                Double.valueOf(io.bhex.baselib.utils.NumberUtils.div(mBean.getInitialMargin(), "1")), 2);
        if (!TextUtils.isEmpty(lever) && lever.endsWith(".00")) {
            lever = lever.substring(0, lever.indexOf(".00"));
        }
        return (int) Float.parseFloat(lever);
    }

    /**
     * Sorts the limits by lever, maps each lever to the limit with the largest amount, and applies
     * the lever saved for the symbol. Example: limits 10→500000 and 20→200000 with a saved lever
     * of 15 pick the entry for 20.
     */
    private void initLever() {
        mRiskMap.clear();

        for (RiskLimitBean item : mRiskLimits) {
            item.setLever(getLever(item));
            Log.i("jdoe", " list======lever = " + item.getLever() + ", Value = " + item.getRiskLimitAmount());
        }
        // Ascending order makes the LinkedHashMap iterate from the lowest lever, which
        // setHighestLever relies on.
        Collections.sort(mRiskLimits, (c1, c2) -> c1.getLever() - c2.getLever());

        // keep the largest risk limit amount for each lever
        for (RiskLimitBean item : mRiskLimits) {
            if (mRiskMap.containsKey(item.getLever())) {
                RiskLimitBean kept = mRiskMap.get(item.getLever());
                double riskLimitAmount = Double.parseDouble(item.getRiskLimitAmount());
                double keptAmount = Double.parseDouble(kept.getRiskLimitAmount());
                if (riskLimitAmount > keptAmount) {
                    mRiskMap.put(item.getLever(), item);
                }
            } else {
                mRiskMap.put(item.getLever(), item);
            }
        }

        for (Map.Entry<Integer, RiskLimitBean> item : mRiskMap.entrySet()) {
            Log.i("jdoe", "map =======Key = " + item.getKey() + ", Value = " + item.getValue().getRiskLimitAmount());
        }
        int lever = SPEx.get(coinPairBean.getSymbolId() + "_Lever", DEFAULT_LEVER);
        setHighestLever(lever);
    }

    /**
     * Finds the lowest mapped lever at or above the given one and takes its risk limit amount; a
     * lever above every key changes nothing. Views are refreshed only when they exist, since this
     * also runs from onCreate before initViews.
     */
    private void setHighestLever(int lever) {
        if (mRiskMap == null || mRiskMap.isEmpty())
            return;
        for (Map.Entry<Integer, RiskLimitBean> item : mRiskMap.entrySet()) {
            if (lever <= item.getKey()) {
                mMaxLeverAmount = item.getValue().getRiskLimitAmount();
                if (lerverNumTv != null) {
                    setLeverNumText(lever + "");
                }

                if (editAmount != null) {
                    updateTradeAmountOfMoney();
                    updateStepViewRange();
                }

                if (openNumTv != null) {
                    setCanOpenCloseQuantity();
                }
                break;
            }
        }
    }

    // maximum amount openable at the selected lever
    String mMaxLeverAmount = "";

    /**
     * Slider maximum in the current unit, set by updateStepViewRange; when it is empty or null,
     * onStepViewProgress stops and the progress is zero.
     */
    protected String stepViewMaxValue;

    /**
     * Set from the symbol; when true, getTransferPrice uses reciprocal prices.
     */
    private boolean isReverse;

    // index price
    private String indexPrice = "";

    /**
     * Description index for the price mode intro dialog; 1 at start.
     */
    private int priceIndex = 1;
    /**
     * Lever picker; a new one is built each time the picker opens.
     */
    private BottomPopupOption bottomPopupOption;

    @Override
    protected PerpetualContractTradeFragmentPresenter.PerpetualContractTradeFragmentUI getUI() {
        return this;
    }

    @Override
    public void showOrderSetting(FuturesCreateOrderConfig.OrderSettingBean bean) {

    }

    @Override
    public void updateOrderStrategySelectStatus(int index, boolean isChecked) {

    }

    /**
     * Keeps the step view and the margin in sync with the entered amount
     */
    class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Every text change, typed or set by code, refreshes the slider and the margin from the
         * new text.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateStepViewValue(charSequence.toString());
            updateTradeAmountOfMoney();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
