/*
 * Shows a bottom sheet for closing an open futures position. The caller builds it with the
 * position and two observers, then calls ShowDialog, which lays out the sheet, runs initView to
 * bind the position, symbol precision and listeners, restores the close mode saved under
 * "close_alert" and shows the sheet. The close mode (limit, market, rival, queuing or over price)
 * lives in CloseOrderTag and is changed through a bubble menu whose items call back into onClick,
 * while the amount unit (contracts, base coin or USDT) lives in mQuintShow and is switched by
 * three toggles. A one-time ticker request fills lastPrice, which the USDT conversions, hints and
 * minimum checks read. The submit button checks the amount, converts it to contracts where needed
 * and passes it to createOrder, which posts the order, drives the loading observer and notifies
 * the dialog observer on success.
 */
package io.bhex.app.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

import io.bhex.app.R;
import io.bhex.app.enums.PRICE_TYPE;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.enums.ORDER_SIDE;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;
import io.bhex.sdk.trade.futures.bean.OrderCreateParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货平仓
 */
public class FuturesCloseOrderPopDialog implements View.OnClickListener {
    private Context mContext;
    private View mContentView;
    private Dialog bottomDialog;
    /**
     * The position being closed; its available quantity, contract multiplier, side and symbol feed
     * every label, conversion and check below.
     */
    private FuturesPositionOrder mHoldOrderBean;
    private OnLoadingObserver mObserver;
    /**
     * Told through onReqHttpSuccess, and only after the server accepts the close order.
     */
    private final MarginAdjustDialog.OnDialogObserver mDialogObserver;
    private int CloseOrderTag = 1;//0 限价 1市价 2对手价 3排队价 4超价
    /**
     * Built on the first open of the mode menu and reused on later opens.
     */
    private BubbleDialog bubbleDialog;
    /**
     * Symbol settings from AppConfigManager; while this is null, ShowDialog stops before the sheet
     * is shown.
     */
    private CoinPairBean coinPairBean;
    /**
     * Amount unit: 0 for contracts, 1 for base coin, 2 for USDT. Submit reads it to decide how to
     * turn the typed amount into contracts, and setCanCloseTxt reads it to label the closable
     * quantity.
     */
    private int mQuintShow = 0;
    /**
     * Stays null until the first matching ticker arrives, so USDT figures computed before then
     * have no price to work from.
     */
    private String lastPrice;
    /**
     * Decimal counts from the symbol's minimum price precision and base precision, both set in
     * initView; digitPrice also sets the rounding of USDT figures.
     */
    private int digitPrice;
    private int digitBase;

    /**
     * Only stores its arguments; nothing is inflated or requested until ShowDialog runs.
     */
    public FuturesCloseOrderPopDialog(final Context context, FuturesPositionOrder data, OnLoadingObserver observer,
                                      final MarginAdjustDialog.OnDialogObserver dialogObserver) {
        mContext = context;
        mHoldOrderBean = data;
        mObserver = observer;
        mDialogObserver = dialogObserver;
    }

    /**
     * Each call builds a new Dialog and view. Order matters: the view must exist before initView
     * binds it, and the saved mode is applied only after initView has fetched the symbol settings.
     */
    public void ShowDialog() {
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.futures_dialog_content_circle, null);
        bottomDialog.setContentView(mContentView);
        // Stretches the sheet to the full screen width; the cast relies on setContentView having
        // given the view margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        mContentView.setLayoutParams(layoutParams);

        initView();
        // Without symbol info initView has shown its toast, and the half-built sheet stays closed.
        if (coinPairBean == null) {
            return;
        }
        // The default of 1 gives market mode on first use. Example: a stored 3 selects the queuing
        // label here and the QUEUE price type at submit.
        CloseOrderTag = SPEx.get("close_alert",1);
        // A stored value outside 0 to 4 keeps the limit label, but CloseOrderTag keeps that value,
        // so submit then sends the INPUT price type with an empty price.
        String tag=mContext.getString(R.string.string_limited_price);
        if(CloseOrderTag==0){
            tag=mContext.getString(R.string.string_limited_price);
        }else if(CloseOrderTag==1){
            tag=mContext.getString(R.string.string_market_price);
        }else if(CloseOrderTag==2){
            tag=mContext.getString(R.string.string_rival_price);
        }else if(CloseOrderTag==3){
            tag=mContext.getString(R.string.string_queuing_price);
        }else if(CloseOrderTag==4){
            tag=mContext.getString(R.string.string_over_price);
        }
        // Clears the price field, so it must run after initView has set the filters.
        setInputEditTextView(tag,CloseOrderTag);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }


    /**
     * Binds the position, symbol settings and every listener. The whole body sits in a try whose
     * catch does nothing, so any exception leaves the sheet partly bound and shows no message.
     */
    private void initView() {
        try {
            if (mHoldOrderBean == null || mContentView == null) {
                return;
            }
            KlineUtils.getFuturesPriceUnit(mHoldOrderBean.getSymbolId());
            String positionText= KlineUtils.getFuturesOrderPositionTxtByIsLong(mContext, mHoldOrderBean.getIsLong());
            // Builds the leverage suffix, for example a leverage of 20 gives "·20X", which is
            // appended to the side text in the header.
            String leverText = "·" + mHoldOrderBean.getLeverage() + "X";
            int dirColor= KlineUtils.getFuturesOrderSideColorByIsLong(mContext, mHoldOrderBean.getIsLong());
            KlineUtils.getFuturesOrderOppositeSideColorByIsLong(mContext, mHoldOrderBean.getIsLong());
            ((TextView) mContentView.findViewById(R.id.order_buy_type)).setText(positionText+ leverText);
            ((TextView) mContentView.findViewById(R.id.order_buy_type)).setTextColor(dirColor);
            ((TextView) mContentView.findViewById(R.id.order_coin_name)).setText(mHoldOrderBean.getSymbolName());
            // Closes the sheet without placing any order.
            mContentView.findViewById(R.id.order_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });

            // Hides the keyboard for both fields before opening the mode bubble above the
            // priceMarket label.
            mContentView.findViewById(R.id.priceMarket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EditText marketAmountTV = mContentView.findViewById(R.id.edit_amount);
                    final EditText EditPrice = mContentView.findViewById(R.id.edit_price);
                    KeyBoardUtil.closeKeyboard(marketAmountTV, mContext);
                    KeyBoardUtil.closeKeyboard(EditPrice, mContext);
                    showPlaceOrderModeSelect(mContentView.findViewById(R.id.priceMarket));
                }
            });

            // When this lookup fails the sheet has not been shown yet during ShowDialog, so the
            // isShowing guard skips dismiss and ShowDialog's own null check is what keeps the
            // sheet closed.
            coinPairBean = AppConfigManager.GetInstance().getSymbolInfoById(mHoldOrderBean.getSymbolId());
            if (coinPairBean == null) {
                ToastUtils.showShort(mContext.getResources().getString(R.string.string_data_exception));
                if (bottomDialog.isShowing()){
                    bottomDialog.dismiss();
                }
                return;
            }
            final String exchangeId = coinPairBean.getExchangeId();

            // The price field is limited to digitPrice decimals and the amount field to digitBase.
            // The amount filter object is kept and later changed in place by setAmountCoinView
            // when the unit switches.
            PointLengthFilter filter = new PointLengthFilter();
            final PointLengthFilter amountPointFilter = new PointLengthFilter();

            digitBase = NumberUtils.calNumerCount(mContext, coinPairBean.getBasePrecision());
            digitPrice = NumberUtils.calNumerCount(mContext, coinPairBean.getMinPricePrecision());
            filter.setDecimalLength(digitPrice);
            amountPointFilter.setDecimalLength(digitBase);
            ((EditText) mContentView.findViewById(R.id.edit_price)).setFilters(new InputFilter[]{filter});
            ((EditText) mContentView.findViewById(R.id.edit_amount)).setFilters(new InputFilter[]{amountPointFilter});

            // mQuintShow is still 0 here, so this shows the available quantity in contracts.
            setCanCloseTxt(mContentView, mHoldOrderBean.getAvailable());

            ((TextView) mContentView.findViewById(R.id.check_trade)).setText(mHoldOrderBean.getSymbolId());
            // Labels the base coin toggle with the text before the first "-", for example
            // "ABC-XYZ" gives "ABC".
            String sym = mHoldOrderBean.getSymbolId();
            String[] symbolParts = sym.split("-");
            ((TextView) mContentView.findViewById(R.id.check_trade)).setText(symbolParts[0]);
            final EditText marketAmountTV = mContentView.findViewById(R.id.edit_amount);
            final EditText EditPrice = mContentView.findViewById(R.id.edit_price);

            // Prefills the full available quantity, so submitting at once in contract mode closes
            // everything that can be closed.
            marketAmountTV.setText(mHoldOrderBean.getAvailable());
            marketAmountTV.setFilters(new InputFilter[]{amountPointFilter});
            // Each of the three unit toggles stores its unit code in mQuintShow first, because
            // setAmountCoinView reads that field to set the check marks, filter, hint and text.
            mContentView.findViewById(R.id.check_zhang).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuintShow = 0;
                    setAmountCoinView((CheckedTextView) mContentView.findViewById(R.id.check_zhang),
                            (CheckedTextView) mContentView.findViewById(R.id.check_trade),
                            (CheckedTextView) mContentView.findViewById(R.id.check_usdt), marketAmountTV,
                            amountPointFilter
                    );
                }
            });

            mContentView.findViewById(R.id.check_trade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuintShow = 1;
                    setAmountCoinView((CheckedTextView) mContentView.findViewById(R.id.check_zhang),
                            (CheckedTextView) mContentView.findViewById(R.id.check_trade),
                            (CheckedTextView) mContentView.findViewById(R.id.check_usdt), marketAmountTV,
                            amountPointFilter
                    );
                }
            });

            mContentView.findViewById(R.id.check_usdt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuintShow = 2;
                    setAmountCoinView((CheckedTextView) mContentView.findViewById(R.id.check_zhang),
                            (CheckedTextView) mContentView.findViewById(R.id.check_trade),
                            (CheckedTextView) mContentView.findViewById(R.id.check_usdt), marketAmountTV,
                            amountPointFilter
                    );
                }
            });


            // Runs the whole submit path: turn the typed amount into contracts, reject empty,
            // zero, excess or too-small amounts with a toast, then pick the side and price type
            // and call createOrder.
            mContentView.findViewById(R.id.btn_create_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String amount = marketAmountTV.getText().toString().trim();
                    // Coin mode converts the typed coin amount to contracts with NumberUtils.div
                    // and the contract multiplier.
                    if (mQuintShow ==1) {
                        amount=String.valueOf(NumberUtils.div(mHoldOrderBean.getFutureMultiplier(), amount));
                    } else if(mQuintShow == 2) {
                        // Picks the price for the USDT conversion: in limit mode the typed price,
                        // falling back to lastPrice when the field is empty; in every other mode
                        // lastPrice.
                        String price = EditPrice.getText().toString();
                        if (CloseOrderTag == 0) {
                            if (TextUtils.isEmpty(price)) {
                                price = lastPrice;
                            }
                        } else {
                            price = lastPrice;
                        }
                        // Uses the same formula as the hint built in setAmountHintUnit, so the
                        // toast threshold matches the minimum shown to the user.
                        String usdtText = getMinTradeQuantity();

                        if (NumberUtils.sub(amount, usdtText) < 0) {//小于最小
                            ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_usdt_trade_quantity,usdtText));
                            return;
                        }
                        // Converts the USDT amount to contracts from the multiplier and the chosen
                        // price at digitPrice decimals, then rounds to zero decimals so only whole
                        // contracts are sent.
                        amount=NumberUtils.roundingString(""+NumberUtils.div(""+NumberUtils.mul(mHoldOrderBean.getFutureMultiplier(), price),amount,digitPrice),0);
                    }

                    if (TextUtils.isEmpty(amount)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }
                    // Text that is not a number, such as a lone ".", counts as 0.
                    if (NumberUtils.sub(amount, "0") <= 0) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }

                    // Math.abs makes this check work whatever sign the available quantity carries;
                    // the amount compared here is already in contracts.
                    if ( Double.valueOf(amount)> Math.abs(Double.valueOf(mHoldOrderBean.getAvailable()))) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_option_over_amount));
                        return;
                    }

                    if (coinPairBean != null) {
                        // The symbol's minimum order size in contracts; the check is skipped when
                        // the setting is empty.
                        String minTradeSellQuantity = coinPairBean.getMinTradeQuantity();//最小下单量
                        if (!TextUtils.isEmpty(minTradeSellQuantity) && NumberUtils.sub(amount, minTradeSellQuantity) < 0) {//小于最小
                            ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_quantity, minTradeSellQuantity) + mContext.getString(R.string.string_option_unit));
                            return;
                        }
                        // The client order id is the current time in milliseconds.
                        String orderId = System.currentTimeMillis() + "";
                        String side = "";
                        // An isLong of "1" means a long position, closed by selling; any other
                        // value is treated as short and closed by buying.
                        if (mHoldOrderBean.getIsLong().equals("1")) {//多仓
                            side = ORDER_SIDE.SELL_CLOSE.getOrderSide();//平多
                        } else {
                            side = ORDER_SIDE.BUY_CLOSE.getOrderSide();//平空
                        }
                        // Every close goes out as a LIMIT order and the mode travels in priceType.
                        // Only limit mode fills price, from the price field; the other modes send
                        // an empty price and let the server price them.
                        String type = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();
                        String price = "";
                        String priceType = PRICE_TYPE.INPUT.getPriceType();
                        String triggerPrice = "";

                        if (CloseOrderTag == 0) {//限价
                            priceType = PRICE_TYPE.INPUT.getPriceType();
                            price = ((EditText) mContentView.findViewById(R.id.edit_price)).getText().toString();
                        } else if (CloseOrderTag == 1) {//市价
                            priceType = PRICE_TYPE.MARKET_PRICE.getPriceType();
                        } else if (CloseOrderTag == 2) {//对手价
                            priceType = PRICE_TYPE.OPPONENT.getPriceType();
                        } else if (CloseOrderTag == 3) {//排队价
                            priceType = PRICE_TYPE.QUEUE.getPriceType();
                        } else if(CloseOrderTag == 4) {//超价
                            priceType = PRICE_TYPE.OVER.getPriceType();
                        }
                        //创建订单
                        createOrder(coinPairBean.getExchangeId(), orderId, coinPairBean.getSymbolId(), side,
                                type, price, priceType, triggerPrice, amount, "", mHoldOrderBean.getPositionType());
                    }
                }
            });
            // The amount hint joins the multiplier, the symbol's second-level underlying id, "/"
            // and the unit label.
            String priceHint = NumberUtils.subZeroAndDot(mHoldOrderBean.getFutureMultiplier())+ coinPairBean.getSecondLevelUnderlyingId()+ "/" + mContext.getString(R.string.string_option_unit);
            ((EditText) mContentView.findViewById(R.id.edit_amount)).setHint(priceHint);
            // Fills lastPrice asynchronously and, in limit mode only, prefills the price field
            // with it, from the first push only.
            QuoteApi.RequestTicker(exchangeId, mHoldOrderBean.getSymbolId(), new SimpleResponseListener<TickerListBean>() {
                @Override
                public void onSuccess(TickerListBean response) {
                    // Unsubscribing before reading the data also stops later pushes from
                    // overwriting a price the user has typed.
                    QuoteApi.UnSubscribe(this);
                    List<TickerBean> tickerList =response.getData();
                    if (tickerList != null) {
                        for (TickerBean item : tickerList) {
                            String symbolId = item.getS();
                            if (!TextUtils.isEmpty(symbolId) && symbolId.equals(mHoldOrderBean.getSymbolId())) {
                                // Only a ticker whose id matches the position's symbol is used;
                                // when none matches, lastPrice stays null.
                                lastPrice = item.getC();
                                if (CloseOrderTag == 0) {
                                    ((TextView) mContentView.findViewById(R.id.edit_price)).setText(lastPrice);
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {

        }

    }


    /**
     * Opens the close-mode menu anchored above the given view. The five items all route to this
     * class's onClick, which reads each item's tag as the mode code.
     */
    private void showPlaceOrderModeSelect(View view) {
        if (bubbleDialog == null) {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pop_mode_select_close, null);
            BubbleLayout bl = new BubbleLayout(mContext);
            bl.setLookLength(0);
            bubbleDialog = new BubbleDialog(mContext)
                    .addContentView(popView)
                    .setClickedView(view)
                    .setPosition(BubbleDialog.Position.TOP)
                    .setBubbleLayout(bl)
                    .autoPosition(null)
                    .setThroughEvent(false,true);
            bubbleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            popView.findViewById(R.id.tv_mode_marketPrice).setOnClickListener(this);
            popView.findViewById(R.id.tv_mode_limitPrice).setOnClickListener(this);
            popView.findViewById(R.id.tv_mode_rivalPrice).setOnClickListener(this);
            popView.findViewById(R.id.tv_mode_queuingPrice).setOnClickListener(this);
            popView.findViewById(R.id.tv_mode_overPriced).setOnClickListener(this);

        }

        // Shows the same bubble again on every open after the first.
        bubbleDialog.show();
    }


    /**
     * Each menu item's tag must be an integer string that matches the mode codes; a non-numeric
     * tag would make parseInt throw. The item's own text becomes the label, and the saved value
     * lets the next ShowDialog restore this mode.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_mode_marketPrice:
            case R.id.tv_mode_limitPrice:
            case R.id.tv_mode_rivalPrice:
            case R.id.tv_mode_queuingPrice:
            case R.id.tv_mode_overPriced:
                CloseOrderTag = Integer.parseInt(v.getTag().toString());
                setInputEditTextView(((TextView) v).getText().toString(),CloseOrderTag);
                SPEx.set("close_alert",CloseOrderTag);
                bubbleDialog.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Writes the closable quantity in the current unit: contracts as given, base coin from the
     * multiplier, or USDT from the multiplier and lastPrice.
     */
    private void setCanCloseTxt(View mContentView, String available) {
        TextView canCloseTxt = mContentView.findViewById(R.id.can_close_quantity);
        if (mQuintShow == 1) {
            // The coin value is available times the multiplier, followed by the base coin name
            // taken from the symbol id.
            double position = NumberUtils.mul(available, NumberUtils.subZeroAndDots(mHoldOrderBean.getFutureMultiplier()));
            String sym = mHoldOrderBean.getSymbolId();
            String[] symbolParts = sym.split("-");
            canCloseTxt.setText(mContext.getResources().getString(R.string.string_can_close) + ": " + position+symbolParts[0]);
        } else if(mQuintShow == 2) {
            EditText marketAmountTV = mContentView.findViewById(R.id.edit_amount);
            // The USDT value is the coin value priced with lastPrice at digitPrice decimals; it is
            // also written into the amount field, so USDT mode starts with the whole position
            // filled in.
            String position=NumberUtils.mul1(""+NumberUtils.mul(available, NumberUtils.subZeroAndDots(mHoldOrderBean.getFutureMultiplier())),lastPrice ,digitPrice);
            canCloseTxt.setText(mContext.getResources().getString(R.string.string_can_close)  + ": "+position+"USDT");
            marketAmountTV.setText(""+position);
        }else {
            canCloseTxt.setText(mContext.getResources().getString(R.string.string_can_close) + ": " + available+ mContext.getResources().getString(R.string.string_futures_unit));

        }
    }

    /**
     * Copies its arguments one to one into OrderCreateParams and posts them; the loading observer
     * brackets the request.
     */
    public void createOrder(String exchangeId, String orderId, String symbol, String side, String type,
                            String price, String priceType, String triggerPrice, String quantity, String leverage, String position_type) {
        OrderCreateParams params = new OrderCreateParams();
        params.exchangeId = exchangeId;
        params.clientOrderId = orderId;
        params.symbolId = symbol;
        params.side = side;
        params.type = type;
        params.price = price;
        params.priceType = priceType;
        params.triggerPrice = triggerPrice;

        params.quantity = quantity;
        params.position_type = position_type;
        params.leverage = leverage;

        FuturesApi.orderCreate(params, new SimpleResponseListener<FuturesOrderResponse>() {

            @Override
            public void onBefore() {
                super.onBefore();
                // Both observers are optional; a null mObserver just means no loading indicator.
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
            public void onSuccess(FuturesOrderResponse orderResponse) {
                super.onSuccess(orderResponse);
                // Only a response that CodeUtils accepts closes the sheet and notifies
                // mDialogObserver; any other response leaves the sheet open as it was.
                if (CodeUtils.isSuccess(orderResponse,true)) {
                    ToastUtils.showShort(mContext,mContext.getString(R.string.string_create_order_success));
                    if (bottomDialog!=null && bottomDialog.isShowing()){
                        bottomDialog.dismiss();
                    }
                    if(mDialogObserver !=null){
                        mDialogObserver.onReqHttpSuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort(mContext, mContext.getString(R.string.string_create_order_failed));
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so callers pass the mode to apply. Both
     * branches clear the price field, so any price filled from the ticker is wiped on every mode
     * change; only limit mode lets the user type a price.
     */
    private void setInputEditTextView(String txt,int CloseOrderTag) {

        (( TextView) mContentView.findViewById(R.id.priceMarket)).setText(txt);
        if(CloseOrderTag==0){
            mContentView.findViewById(R.id.edit_price).setFocusable(true);
            mContentView.findViewById(R.id.edit_price).setFocusableInTouchMode(true);

            ((EditText) mContentView.findViewById(R.id.edit_price)).setText("");
            ((EditText) mContentView.findViewById(R.id.edit_price)).setHint(mContext.getString(R.string.string_price));
        }else  {
            mContentView.findViewById(R.id.edit_price).setFocusable(false);
            mContentView.findViewById(R.id.edit_price).setFocusableInTouchMode(false);
            ((EditText) mContentView.findViewById(R.id.edit_price)).setText("");
            ((EditText) mContentView.findViewById(R.id.edit_price)).setHint(mContext.getString(R.string.string_market_price_hint));
        }

    }
    /**
     * Pager adapter showing one page per view in the given list, which is kept as passed.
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
            // The object returned by instantiateItem is the view itself, so a page matches its
            // object by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the page from the container only; the view stays in the list for reuse.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            // Only positions inside the list get a view.
            if (position < mViewList.size()) {
                view = mViewList.get(position);
            }
            container.addView(view);
            return view;
        }

    }

    /**
     * Applies the unit in mQuintShow: updates the three check marks, resets the amount filter's
     * decimal length, hint and text, then redraws the closable quantity.
     */
    private void setAmountCoinView(CheckedTextView check_zhang, CheckedTextView check_trade, CheckedTextView check_usdt, EditText marketAmountTV, PointLengthFilter amountPointFilter) {
        check_zhang.setChecked(mQuintShow == 0);
        check_trade.setChecked(mQuintShow == 1);
        check_usdt.setChecked(mQuintShow == 2);
        // Clears the field first, so no amount typed in the previous unit is carried into the new
        // one.
        marketAmountTV.setText("");

        String multiplier="";
        if(mHoldOrderBean.getFutureMultiplier()!=null){
            multiplier=NumberUtils.subZeroAndDot(mHoldOrderBean.getFutureMultiplier());
        }
        if (mQuintShow ==1) {
            // Coin mode allows as many decimals as the multiplier has, counted by calNumerCount;
            // the filter changes before the text is set, so the prefill passes through the new
            // limit.
            amountPointFilter.setDecimalLength(NumberUtils.calNumerCount(mContext,mHoldOrderBean.getFutureMultiplier()));
            // The next line sets the text again, so the field ends up holding the coin value of
            // the whole available quantity.
            marketAmountTV.setText(mContext.getString(R.string.string_open_alert_6, multiplier));
            marketAmountTV.setText(""+NumberUtils.mul(mHoldOrderBean.getAvailable(), NumberUtils.subZeroAndDots(mHoldOrderBean.getFutureMultiplier())));

        } else if(mQuintShow == 2) {
            // USDT mode leaves the field empty here; setCanCloseTxt at the end writes the USDT
            // value into it.
            amountPointFilter.setDecimalLength(digitPrice);
            setAmountHintUnit(marketAmountTV);
        }else {
            // Contract mode goes back to digitBase decimals and the full available quantity.
            amountPointFilter.setDecimalLength(digitBase);
            String priceHint = multiplier+coinPairBean.getSecondLevelUnderlyingId()+ "/" + mContext.getString(R.string.string_option_unit);
            marketAmountTV.setHint(priceHint);
            marketAmountTV.setText(mHoldOrderBean.getAvailable());


        }

        // Must run after the branch, because in USDT mode it is what fills the amount field.
        setCanCloseTxt(mContentView, mHoldOrderBean.getAvailable());
    }


    /**
     * Sets the USDT minimum hint, using the same price choice as submit: the typed price in limit
     * mode, else lastPrice, which may still be null.
     */
    private void setAmountHintUnit(EditText editText) {

        String price=((EditText) mContentView.findViewById(R.id.edit_price)).getText().toString();
        if (CloseOrderTag == 0) {
            if (TextUtils.isEmpty(price)) {
                if (!TextUtils.isEmpty(this.lastPrice)) {
                    price = this.lastPrice;
                } else {
                    price = "";
                }
            }
        } else {
            price = this.lastPrice;
        }
        String multiplier="";
        if(mHoldOrderBean.getFutureMultiplier()!=null){
            multiplier=NumberUtils.subZeroAndDot(mHoldOrderBean.getFutureMultiplier());
        }
        // The minimum is computed from the chosen price and the multiplier at digitPrice decimals;
        // an empty multiplier is passed when the position has none.
        String usdtText = ""+NumberUtils.mul1(price, mHoldOrderBean.getFutureMultiplier()!=null?multiplier:"",digitPrice);

        // Shows the minimum through the string_format_min text, followed by "USDT".
        editText.setHint(mContext.getString(R.string.string_format_min, usdtText+"") + "USDT");
    }

    /**
     * Returns the USDT minimum for USDT mode and "0" in any other mode; its formula mirrors
     * setAmountHintUnit so the check and the hint agree.
     */
    private String getMinTradeQuantity() {
        String usdtText = "0";
        if(mQuintShow == 2) {
            String price=((EditText) mContentView.findViewById(R.id.edit_price)).getText().toString();
            if (CloseOrderTag == 0) {
                if (TextUtils.isEmpty(price)) {
                    if (!TextUtils.isEmpty(this.lastPrice)) {
                        price = this.lastPrice;
                    } else {
                        price = "";
                    }
                }
            } else {
                price = this.lastPrice;
            }
            String multiplier="";
            if(mHoldOrderBean.getFutureMultiplier()!=null){
                multiplier=NumberUtils.subZeroAndDot(mHoldOrderBean.getFutureMultiplier());
            }
            usdtText = ""+NumberUtils.mul1(price, mHoldOrderBean.getFutureMultiplier()!=null?multiplier:"",digitPrice);
        }

        return usdtText;
    }


    /**
     * Callback for a loading indicator: showLoading runs before the order request and hideLoading
     * when it finishes, whether it succeeded or failed.
     */
    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }
}
