/*
 * Shows a bottom sheet for closing an option position with either a limit order or a market order.
 * ShowDialog builds the dialog and calls initView. initView looks up the symbol's trading rules,
 * requests a ticker to prefill the limit price, and builds two pager pages whose amount fields
 * start at the absolute available position. Each page's button checks its inputs against that
 * position and the symbol's minimums before createOrder sends the request. The limit page keeps a
 * running total through updateTradeAmountOfMoney, which watchers on its price and amount fields
 * call. The loading observer is told when a request starts and ends, and the sheet closes only
 * after a successful order.
 */
package io.bhex.app.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.bhex.app.R;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.trade.OptionApi;
import io.bhex.sdk.trade.bean.CreateOrderRequest;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import io.bhex.sdk.trade.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderPopDialog {

    private Context mContext;
    private String lastPrice;

    private View mContentView;
    private Dialog bottomDialog;
    private TextView limitedPriceTV; //限价买入价格
    private TextView limitedAmountTV; //限价买入数量
    private TextView marketAmountTV; //市价买入数量
    private TextView get_option_money;//获取到的期权金
    /**
     * Number of decimals allowed for amounts, derived in initView from the pair's base precision.
     * Both amount fields use it through one shared filter.
     */
    private int digitBase;
    /**
     * Number of decimals allowed for prices, derived from the quote precision. The ticker callback
     * also uses it to format the prefilled price.
     */
    private int digitPrice;
    /**
     * Symbol rules looked up in initView. ShowDialog checks it afterwards to decide whether to
     * show the sheet, and both order buttons send nothing while it is null.
     */
    private CoinPairBean coinPairBean;

    /**
     * The held position being closed. The sign of its position string picks the order side, and
     * its availPosition caps the amount on both pages.
     */
    private OptionHoldOrderResponse.OptionHoldOrderBean mOptionHoldOrderBean;
    /**
     * May be null; createOrder checks it before each loading callback.
     */
    private OnLoadingObserver mObserver;


    /**
     * Only stores its arguments; nothing is inflated or requested until ShowDialog runs.
     */
    public CreateOrderPopDialog(Context context, OptionHoldOrderResponse.OptionHoldOrderBean optionHoldOrderBean, OnLoadingObserver observer) {
        mContext = context;
        mOptionHoldOrderBean = optionHoldOrderBean;
        mObserver = observer;
    }

    /**
     * Each call creates a new Dialog and content view and replaces the previous ones in the
     * fields. The view fields set by initView then point into the new sheet.
     */
    public void ShowDialog() {
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_circle, null);
        bottomDialog.setContentView(mContentView);

        // This cast needs setContentView to have run first. The view was inflated without a parent
        // and gets its layout params only when it is attached to the dialog's content container.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        mContentView.setLayoutParams(layoutParams);
        initView();
        // Without symbol info initView has only shown its toast; the half-built sheet stays closed.
        if (mOptionHoldOrderBean != null && coinPairBean == null) {
            return;
        }

        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Fills the sheet from the held position. Any exception thrown during setup is caught at the
     * end and ignored, so setup stops at the failing step and keeps whatever was built so far.
     */
    private void initView() {
        try {
            if (mOptionHoldOrderBean == null || mContentView == null) {
                return;
            }

            String type = mOptionHoldOrderBean.position;
            String buyOrSellText;
            int buyOrSellColor;
            // A position starting with "-" selects the false label and colour. The order buttons
            // apply the same test to set isBuy, so a label drawn with false goes with an order
            // sent with isBuy true.
            if (type.startsWith("-")) {
                buyOrSellText = KlineUtils.getOptionBuyOrSellTxt(mContext, false);
                buyOrSellColor = KlineUtils.getBuyOrSellColor(mContext, false);
            } else {
                buyOrSellText = KlineUtils.getOptionBuyOrSellTxt(mContext, true);
                buyOrSellColor = KlineUtils.getBuyOrSellColor(mContext, true);
            }

            ((TextView) mContentView.findViewById(R.id.order_buy_type)).setText(buyOrSellText);
            ((TextView) mContentView.findViewById(R.id.order_buy_type)).setTextColor(buyOrSellColor);
            ((TextView) mContentView.findViewById(R.id.order_coin_name)).setText(mOptionHoldOrderBean.symbolName);
            // Dismisses the sheet without sending anything.
            mContentView.findViewById(R.id.order_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });

            ViewPager orderPager = mContentView.findViewById(R.id.createOrderVp);
            SkinTabLayout tabText = mContentView.findViewById(R.id.tabText);
            // The lookup must come before the ticker request and the filters, because both need
            // the exchange id and the precisions from the pair.
            coinPairBean = AppConfigManager.GetInstance().getSymbolInfoById(mOptionHoldOrderBean.symbolId);
            if (coinPairBean == null) {
                ToastUtils.showShort(mContext.getResources().getString(R.string.string_data_exception));
                return;
            }
            // This request is asynchronous. Its callback writes to limitedPriceTV and reads
            // digitPrice, which are only assigned further down, so both must be set before the
            // response is delivered. The setText call also fires the price watcher, which
            // refreshes the total. Only the first push prefills.
            QuoteApi.RequestTicker(coinPairBean.getExchangeId(), mOptionHoldOrderBean.symbolId, new SimpleResponseListener<TickerListBean>() {
                @Override
                public void onSuccess(TickerListBean dataBeans) {
                    QuoteApi.UnSubscribe(this);
                    List<TickerBean> tickers = dataBeans.getData();
                    if (tickers != null) {
                        // Every ticker whose id matches the held symbol is written to the price
                        // field. Entries with an empty id are skipped.
                        for (TickerBean tickerBean : tickers) {
                            String symbolId = tickerBean.getS();
                            if (!TextUtils.isEmpty(symbolId) && symbolId.equals(mOptionHoldOrderBean.symbolId)) {
                                lastPrice = tickerBean.getC();
                                limitedPriceTV.setText(NumberUtils.roundFormatDown(lastPrice, digitPrice));
                            }
                        }
                    }
                }
            });

            // priceFilter limits price decimals to the quote precision. amountFilter limits amount
            // decimals to the base precision and is shared by both amount fields.
            PointLengthFilter priceFilter = new PointLengthFilter();
            PointLengthFilter amountFilter = new PointLengthFilter();
            // calNumerCount turns each precision value into a decimal count. Both counts feed the
            // two filters right below and the ticker callback's formatting.
            digitBase = NumberUtils.calNumerCount(mContext, coinPairBean.getBasePrecision());
            digitPrice = NumberUtils.calNumerCount(mContext, coinPairBean.getQuotePrecision());
            priceFilter.setDecimalLength(digitPrice);
            amountFilter.setDecimalLength(digitBase);

            List<View> viewList = new ArrayList<>();

            // Limit page: an editable price, an editable amount, a running total and the
            // limit-close button.
            View limitedView = LayoutInflater.from(mContext).inflate(R.layout.item_option_create_order_layout, null);
            setShadow(limitedView.findViewById(R.id.edit_price_rela));
            setShadow(limitedView.findViewById(R.id.edit_amount_rela));
            ((TextView) limitedView.findViewById(R.id.edit_price_unit)).setText(mOptionHoldOrderBean.quoteTokenName);
            limitedAmountTV = limitedView.findViewById(R.id.edit_amount);
            // availPosition can be negative, so its absolute value is the quantity that can be
            // closed. For example, "-3" is prefilled as "3.0". It is set before amountFilter is
            // attached, so the prefill does not pass through the filter. A non-numeric value
            // throws here and ends setup through the catch below.
            limitedAmountTV.setText(String.valueOf(Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))));
            limitedAmountTV.setFilters(new InputFilter[]{amountFilter});
            // The watcher is added after the prefill. This way the prefill does not call
            // updateTradeAmountOfMoney while limitedPriceTV and get_option_money are still
            // unassigned, which would fail on their null fields.
            limitedAmountTV.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                // Recomputes the total after each amount edit has been applied to the field.
                @Override
                public void afterTextChanged(Editable editable) {
                    updateTradeAmountOfMoney();
                }
            });
            limitedPriceTV = limitedView.findViewById(R.id.edit_price);
            limitedPriceTV.setFilters(new InputFilter[]{priceFilter});
            // The price watcher recomputes in onTextChanged, while the amount watcher uses
            // afterTextChanged. Both read the fields' current text, so the total follows edits to
            // either field, including the ticker prefill.
            limitedPriceTV.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    updateTradeAmountOfMoney();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // The total field is written only by updateTradeAmountOfMoney; the market page shows
            // no total.
            get_option_money = limitedView.findViewById(R.id.get_option_money);
            ((TextView)limitedView.findViewById(R.id.btn_create_order)).setText(R.string.string_option_limited_close);
            limitedView.findViewById(R.id.btn_create_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order, and the first failure shows a toast and stops. They
                    // cover: a price that is present and positive; an amount that is present and
                    // positive; an amount no larger than the absolute available position; then the
                    // symbol's minimum price, quantity and trade value.
                    String limitedPrice = limitedPriceTV.getText().toString().trim();
                    String limitedAmount = limitedAmountTV.getText().toString().trim();
                    if (TextUtils.isEmpty(limitedPrice) ) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_price));
                        return;
                    }
                    if (Double.valueOf(limitedPrice) <= 0) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_price));
                        return;
                    }
                    if (TextUtils.isEmpty(limitedAmount)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }
                    if (Double.valueOf(limitedAmount) <= 0) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }
                    // The position may be stored as negative, so its absolute value is the cap.
                    // For example, with availPosition "-3", an amount of "4" is refused and "3"
                    // passes.
                    if (Double.valueOf(limitedAmount) > Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_option_over_amount));
                        return;
                    }
                    if (coinPairBean != null) {
                        String minTradeQuantity = coinPairBean.getMinTradeQuantity(); //最小交易数量
                        String minTradeAmount = coinPairBean.getMinTradeAmount(); //最小交易额
                        // Each minimum below is applied only when its string is non-empty, so a
                        // missing rule places no limit.
                        String minPricePrecision = coinPairBean.getMinPricePrecision(); //最小价格精度

                        if (!TextUtils.isEmpty(minPricePrecision)) {//价格精度
                            // The minimum price step works as a floor here. With a minimum of
                            // "0.01", a price of "0.005" gives a negative difference and is
                            // refused, while "0.01" itself passes.
                            if (NumberUtils.sub(limitedPrice, minPricePrecision) < 0) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_price, minPricePrecision) + coinPairBean.getQuoteTokenName());
                                return;
                            }
                        }

                        if (!TextUtils.isEmpty(minTradeQuantity)) {//交易数量
                            if (NumberUtils.sub(limitedAmount, minTradeQuantity) < 0) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_quantity, minTradeQuantity) + mContext.getString(R.string.string_option_unit));
                                return;
                            }
                        }

                        if (!TextUtils.isEmpty(minTradeAmount)) {//交易额
                            // Trade value is price times amount. For example, price "2.5" and
                            // amount "4" give "10.0", which is refused if the minimum trade amount
                            // is "20".
                            String tradeAmount = String.valueOf(NumberUtils.mul(limitedPrice, limitedAmount));
                            if (NumberUtils.sub(tradeAmount, minTradeAmount) < 0) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_amount, minTradeAmount) + coinPairBean.getQuoteTokenName());
                                return;
                            }
                        }

                        // A short position (leading "-") is closed with isBuy true, and any other
                        // position with isBuy false.
                        boolean isBuy = mOptionHoldOrderBean.position.startsWith("-");
                        createOrder(isBuy, true, coinPairBean.getExchangeId(), coinPairBean.getSymbolId(), limitedPrice, limitedAmount);
                    }

                }
            });
            viewList.add(limitedView);


            // The market page reuses the limit layout. It hides the price row, shows the
            // market-price placeholder in its place, and adds no text watcher, so no total is
            // computed here.
            View marketView = LayoutInflater.from(mContext).inflate(R.layout.item_option_create_order_layout, null);
            ((TextView) marketView.findViewById(R.id.edit_price_unit)).setText(mOptionHoldOrderBean.quoteTokenName);

            marketView.findViewById(R.id.edit_price_rela).setVisibility(View.GONE);
            marketView.findViewById(R.id.priceMarket).setVisibility(View.VISIBLE);
            setShadow(marketView.findViewById(R.id.priceMarket));
            setShadow(marketView.findViewById(R.id.edit_amount_rela));
            marketAmountTV = marketView.findViewById(R.id.edit_amount);
            // Prefilled the same way as the limit amount, before the shared amount filter is
            // attached.
            marketAmountTV.setText(String.valueOf(Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))));
            marketAmountTV.setFilters(new InputFilter[]{amountFilter});
            ((TextView)marketView.findViewById(R.id.btn_create_order)).setText(R.string.string_option_market_close);
            marketView.findViewById(R.id.btn_create_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Market orders check only the amount: it must be present, positive, within
                    // the absolute available position and not below the minimum trade quantity. No
                    // minimum price or trade-value rule applies.
                    String amount = marketAmountTV.getText().toString().trim();
                    if (TextUtils.isEmpty(amount)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }
                    if (Double.valueOf(amount) <= 0) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }
                    if (Double.valueOf(amount) > Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_option_over_amount));
                        return;
                    }
                    if (coinPairBean != null) {
                        String minTradeQuantity = coinPairBean.getMinTradeQuantity(); //最小交易数量

                        if (!TextUtils.isEmpty(minTradeQuantity)) {
                            if (NumberUtils.sub(amount, minTradeQuantity) < 0) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_quantity, minTradeQuantity) + mContext.getString(R.string.string_option_unit));
                                return;
                            }
                        }
                        boolean isBuy = mOptionHoldOrderBean.position.startsWith("-");
                        // An empty price together with the false limit flag marks this request as
                        // a market order.
                        createOrder(isBuy, false, coinPairBean.getExchangeId(), coinPairBean.getSymbolId(), "", amount);
                    }
                }
            });
            viewList.add(marketView);

            // Page order matters: tab 0 is labelled limit and tab 1 market, matching the order in
            // which the views were added to viewList.
            MultiplePagerAdapter pagerAdapter = new MultiplePagerAdapter(viewList);
            orderPager.setAdapter(pagerAdapter);
            tabText.setupWithViewPager(orderPager);

            tabText.getTabAt(0).setText(mContext.getString(R.string.string_limited_price));
            tabText.getTabAt(1).setText(mContext.getString(R.string.string_market_price));
            tabText.setTabMode(0);
            tabText.setTabGravity(1);
            CommonUtil.setUpIndicatorWidthByReflex2(tabText, 40, 40);
            orderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        } catch (Exception e) {

        }
    }

    /**
     * 计算限价交易额
     */
    private void updateTradeAmountOfMoney() {
        // Only the price text is trimmed; the amount text is used as it stands.
        String amountOf = limitedAmountTV.getText().toString();
        String priceOf = limitedPriceTV.getText().toString().trim();

        // If either field is empty, the placeholder is shown instead of a total, for example
        // before the ticker price has arrived.
        if (TextUtils.isEmpty(priceOf) || TextUtils.isEmpty(amountOf)) {
            get_option_money.setText(mContext.getString(R.string.string_placeholder));
            return;
        }

        // The shown total is the plain product in the quote token. For example, price "0.5" and
        // amount "3" show "1.5" followed by quoteTokenName.
        String amountOfMoneyStr = String.valueOf(NumberUtils.mul(priceOf, amountOf));
        String legalValue = RateDataManager.CurRatePrice(mOptionHoldOrderBean.quoteTokenId, amountOfMoneyStr);
        RateDataManager.getShowLegalMoney(legalValue, 4);
        get_option_money.setText(amountOfMoneyStr + " " + mOptionHoldOrderBean.quoteTokenName);
    }

    /**
     * 创建订单
     */
    private void createOrder(boolean isBuyMode, boolean isLimitedPrice, String exchangeId, String symbol, String price, String amount) {
        // Sends the close order for the pair, with an empty price for market orders. onBefore and
        // onFinish bracket the request with the observer's loading calls.
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.exchangeId = exchangeId;
        createOrderRequest.symbol = symbol;
        createOrderRequest.isBuyMode = isBuyMode;
        createOrderRequest.isLimitedPrice = isLimitedPrice;
        createOrderRequest.price = price;
        createOrderRequest.amount = amount;
        OptionApi.RequestOptionCreateOrder(createOrderRequest, new SimpleResponseListener<OrderBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                if (mObserver != null) {
                    mObserver.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mObserver != null) {
                    mObserver.hideLoading();
                }
            }

            @Override
            public void onSuccess(OrderBean data) {
                super.onSuccess(data);
                // Only a response accepted by CodeUtils.isSuccess shows the success toast and
                // dismisses the sheet. Otherwise the sheet stays open with the user's inputs.
                if (CodeUtils.isSuccess(data, true)) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.string_create_order_success));
                    bottomDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error keeps the sheet open and shows the generic failure toast.
                ToastUtils.showShort(mContext, mContext.getString(R.string.string_create_order_failed));
            }
        });
    }

    /**
     * Serves a fixed list of already inflated pages. instantiateItem returns the page view itself
     * as its key, which is why isViewFromObject compares by identity.
     */
    public class MultiplePagerAdapter extends PagerAdapter {
        private List<View> mViewList = new ArrayList<>();

        public MultiplePagerAdapter(List<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view only detaches it from the pager. The list still holds it, so
            // instantiateItem can add the same view back later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position < mViewList.size()) {
                view = mViewList.get(position);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Callbacks around the order request: showLoading is called from onBefore and hideLoading from
     * onFinish.
     */
    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }

    /**
     * Gives a field the shared shadow background. The sizes are written in dp and converted to
     * pixels for the current device.
     */
    private void setShadow(View view) {
        ShadowDrawable.setShadowDrawable(view, PixelUtils.dp2px(2.0F), SkinColorUtil.getDark10(mContext),
                PixelUtils.dp2px(2.0F), 0, PixelUtils.dp2px(1.0F));
    }
}
