/*
 * Drives the perpetual contract trade tab from quote subscriptions and FuturesApi requests and
 * pushes each reply into the fragment through the UI interface. The ticker and depth subscriptions
 * are keyed on the symbol the UI reports, and each restart replaces its previous listener. The
 * latest depth snapshot is kept and redrawn into the fragment's fixed block of book rows. User
 * data is loaded only for a logged-in user. A cancel, a create or a user push all lead to
 * afterOrdersChanged, which reloads the sub-tab list and positions, and also tradable info and
 * lever once subTradableInfo has set a symbol.
 */
package io.bhex.app.trade.presenter;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.trade.bean.BookListBean;
import io.bhex.app.trade.ui.PerpetualContractTradeFragment;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.bean.Book;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.enums.ORDER_SIDE;
import io.bhex.sdk.enums.ORDER_TYPE;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;
import io.bhex.sdk.quote.bean.DepthSocketResponse;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.trade.bean.IndicesBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.TradeSocket;
import io.bhex.sdk.trade.bean.FuturesCreateOrderConfig;
import io.bhex.sdk.trade.bean.FuturesFundingRatesResponse;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;
import io.bhex.sdk.trade.futures.bean.OrderCreateParams;
import io.bhex.sdk.trade.futures.bean.PositionTypeBean;
import io.bhex.sdk.trade.futures.bean.TradableBean;

/**
 * Presenter of the perpetual contract trade tab: quotes (ticker, depth, index, funding), the
 * user's order settings, leverage, margin mode, assets, orders and positions, and placing orders.
 * The fragment calls some methods before onUIReady, so replies check the UI before using it.
 */
public class PerpetualContractTradeFragmentPresenter extends BaseFragmentPresenter<PerpetualContractTradeFragmentPresenter.PerpetualContractTradeFragmentUI> {

    /**
     * The presenter reads the pair, exchange, symbol, digit and book rows through these getters
     * and hands each reply to a show or set method.
     */
    public interface PerpetualContractTradeFragmentUI extends AppUI {
        void showIndices(IndicesBean indicesBean);

        boolean isSelected();

        void updateLevers();

        String getQuoteToken();

        String getBaseToken();

        void updateBookList();

        void resetView();

        String getDigitStr();

        void showCheckOpenFutures();

        boolean isShowCumulativeVolume();

        void createOrderSuccess();

        CoinPairBean getCurrentCoinInfoBean();

        int getDigitBase();

        String getExchangeId();

        String getSymbols();

        void showLatestPrice(TickerBean tickerBean);

        void setPositionLever(String lever, int selectedType);

        void showOpenOrders(List<FuturesOrderResponse> data);

        boolean isCurrentBidOrderPrice(String price);

        List<BookListBean> getBookListData();

        boolean isCurrentAskOrderPrice(String price);

        void showPlanningOrders(List<FuturesOrderResponse> data);

        void showStopProfitStopLoss(List<FuturesOrderResponse> data);

        void showHoldOrders(List<FuturesPositionOrder> data);

        void showAllHoldOrders(List<FuturesPositionOrder> data);

        void showFundingRates(FuturesFundingRatesResponse response);

        void showTradableInfo(TradableBean bean, Boolean isShowBuySell);

        void setPositionStatus(String status);

        void showOrderSetting(FuturesCreateOrderConfig.OrderSettingBean bean);

        void updateOrderStrategySelectStatus(int index, boolean isChecked);
    }

    /** The open-orders sub-tab (ordinary, planning or TP/SL); showing the positions page leaves it as it is. */
    private int currentOrderType = ORDER_TYPE.ORDER_TYPE_GENERAL_ENTRUSTMENT.getOrderType();
    /**
     * The last order settings reply. getMaxLimitLever reads its risk limits, and resetAllData
     * clears it so the tiers of the previous pair are not used.
     */
    private FuturesCreateOrderConfig orderConfig;
    /**
     * Set through subTradableInfo; while it is null, afterOrdersChanged and setPositionType skip
     * the tradable info and lever reloads.
     */
    private String tradableSymbolId;
    /**
     * The live ticker and depth subscriptions are held here so that starting a new one first
     * unsubscribes the old one.
     */
    private SimpleResponseListener<TickerListBean> tickerListener;
    private SimpleResponseListener<DepthSocketResponse> depthListener;
    /** The user's pushes (fills of the user's orders) while the tab shows. */
    private final SimpleResponseListener<JsonObject> userListener = new SimpleResponseListener<JsonObject>() {
        @Override
        public void onSuccess(JsonObject push) {
            // A push that arrives after the screen is gone is dropped, so no reloads run for a
            // detached UI.
            if (!gone()) {
                afterOrdersChanged();
            }
        }
    };

    @Override
    public void onUIReady(BaseCoreActivity activity, PerpetualContractTradeFragmentUI ui) {
        super.onUIReady(activity, ui);
        // The quote streams start here because the symbol and exchange are read from the UI, which
        // is attached from this point on; user data waits for onVisibleChanged.
        getTicker();
        requestDepthData();
        getIndices();
    }

    /**
     * On showing: the ticker is subscribed again and, with a user logged in, the order settings,
     * tradable info and lists are loaded again and the user's pushes are followed until hidden.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // The user socket is closed whenever the tab hides or no user is logged in, and it is
        // opened only in the logged-in branch below.
        if (!visible || !UserInfo.isLogin()) {
            TradeSocket.close();
        }
        if (!visible) {
            return;
        }
        // getTicker replaces its previous subscription, so calling it on every show does not add
        // listeners.
        getTicker();
        CoinPairBean pair = pair();
        if (pair != null && UserInfo.isLogin()) {
            // getOrderSetting also reloads tradable info after its margin mode reply, so tradable
            // info can be fetched twice on a show.
            getOrderSetting(pair);
            getTradableInfo(pair.getSymbolId());
            refreshCurrentOrders();
            getAllHoldOrders();
            TradeSocket.open(userListener);
        }
    }

    /**
     * Returns null while the fragment is detached; callers treat a null pair as nothing to do.
     */
    private CoinPairBean pair() {
        return getUI() == null ? null : getUI().getCurrentCoinInfoBean();
    }

    public void getIndices() {
        CoinPairBean pair = pair();
        // The index request needs the display index token from baseTokenFutures; a pair without it
        // gets no index.
        if (pair == null || pair.baseTokenFutures == null) {
            return;
        }
        FuturesApi.indices(pair.baseTokenFutures.getDisplayIndexToken(), new SimpleResponseListener<IndicesBean>() {
            @Override
            public void onSuccess(IndicesBean response) {
                // A reply without an index value is ignored, and the UI keeps its last index.
                if (getUI() != null && response != null && response.getIndex() != null) {
                    getUI().showIndices(response);
                }
            }
        });
    }

    public void getSettleStatus() {
        // Funding rates are not tied to the pair; within this presenter only refresh calls this
        // method.
        FuturesApi.fundingRates(new SimpleResponseListener<FuturesFundingRatesResponse>() {
            @Override
            public void onSuccess(FuturesFundingRatesResponse response) {
                if (getUI() != null && CodeUtils.isSuccess(response)) {
                    getUI().showFundingRates(response);
                }
            }
        });
    }

    public void getOrderSetting(CoinPairBean coinPairBean) {
        // Both requests below need a logged-in user and a pair; otherwise nothing is requested and
        // orderConfig keeps its value.
        if (coinPairBean == null || !UserInfo.isLogin()) {
            return;
        }
        // The two requests run in parallel, and their replies may arrive in either order. They
        // update different UI state, so neither depends on the other.
        FuturesApi.orderSetting(coinPairBean.getExchangeId(), coinPairBean.getSymbolId(), new SimpleResponseListener<FuturesCreateOrderConfig>() {
            @Override
            public void onSuccess(FuturesCreateOrderConfig response) {
                if (getUI() != null && CodeUtils.isSuccess(response)) {
                    // orderConfig is stored before updateLevers, so any getMaxLimitLever call made
                    // from there already sees this reply's risk limits.
                    orderConfig = response;
                    getUI().showOrderSetting(response.getOrderSetting());
                    getUI().updateLevers();
                }
            }
        });
        FuturesApi.positionType(coinPairBean.getExchangeId(), coinPairBean.getSymbolId(), new SimpleResponseListener<PositionTypeBean>() {
            @Override
            public void onSuccess(PositionTypeBean response) {
                // A reply without a position type leaves the margin mode display unchanged.
                if (getUI() != null && CodeUtils.isSuccess(response) && response.getPosition_type() != null) {
                    getUI().setPositionStatus(response.getPosition_type());
                    // The balance shown depends on the mode.
                    getTradableInfo(coinPairBean.getSymbolId());
                }
            }
        });
    }

    /**
     * The maximum lever of the risk limit tier in force for the side (long for BUY_OPEN and
     * SELL_CLOSE, short otherwise); "" until the order settings are loaded.
     */
    public String getMaxLimitLever(String symbolId, String side) {
        // The first tier that matches both the symbol and the side and carries a max leverage
        // wins; later tiers for the same symbol and side are not read.
        if (orderConfig == null || orderConfig.getRiskLimit() == null) {
            return "";
        }
        // Example: for SELL_CLOSE, isLong is true, so riskSide becomes BUY_OPEN's side string and
        // the lookup uses the long tier.
        boolean isLong = ORDER_SIDE.BUY_OPEN.getOrderSide().equals(side) || ORDER_SIDE.SELL_CLOSE.getOrderSide().equals(side);
        String riskSide = isLong ? ORDER_SIDE.BUY_OPEN.getOrderSide() : ORDER_SIDE.SELL_OPEN.getOrderSide();
        for (FuturesCreateOrderConfig.RiskLimit limit : orderConfig.getRiskLimit()) {
            if (symbolId.equals(limit.getSymbolId()) && riskSide.equals(limit.getSide()) && limit.getMaxLeverage() != null) {
                return limit.getMaxLeverage();
            }
        }
        return "";
    }

    /**
     * Asks for the lever held by the symbol's position or orders and hands it to the UI with the
     * caller's type; "" when none is held or logged out.
     */
    public void getPositionLever(String symbolId, final int type) {
        // When logged out, the UI gets an empty lever at once, without a request.
        if (!UserInfo.isLogin()) {
            if (getUI() != null) {
                getUI().setPositionLever("", type);
            }
            return;
        }
        CoinPairBean pair = pair();
        // Without a pair, the request goes out with an empty exchange id. type is only echoed back
        // to setPositionLever together with the reply.
        FuturesApi.positionLever(pair == null ? "" : pair.getExchangeId(), symbolId, new SimpleResponseListener<FuturesOrderResponse>() {
            @Override
            public void onSuccess(FuturesOrderResponse response) {
                if (getUI() != null && CodeUtils.isSuccess(response)) {
                    // A successful reply without a leverage is shown as "", the same as the
                    // logged-out case.
                    getUI().setPositionLever(response.getLeverage() == null ? "" : response.getLeverage(), type);
                }
            }
        });
    }

    public void getTradableInfo(String symbolId) {
        if (!UserInfo.isLogin()) {
            return;
        }
        FuturesApi.tradable(symbolId, new SimpleResponseListener<TradableBean>() {
            @Override
            public void onSuccess(TradableBean response) {
                // A reply without profit-loss data is dropped, and every reply that is shown
                // passes true for isShowBuySell.
                if (getUI() != null && response != null && response.getProfitLoss() != null) {
                    getUI().showTradableInfo(response, true);
                }
            }
        });
    }

    /**
     * Tradable info of this symbol, the orders and the positions are fetched again after each
     * change of the user's orders, and on each push of the user's fills while the tab shows.
     */
    public void subTradableInfo(String symbolId) {
        // Only the id is stored here; nothing is requested until afterOrdersChanged or
        // setPositionType runs.
        tradableSymbolId = symbolId;
    }

    /** Remembers the open-orders sub-tab; the positions page (ALL_HOLD or HOLD) does not change it. */
    public void switchOrderList(int orderType) {
        if (orderType != ORDER_TYPE.ORDER_TYPE_ALL_HOLD.getOrderType() && orderType != ORDER_TYPE.ORDER_TYPE_HOLD.getOrderType()) {
            currentOrderType = orderType;
        }
    }

    public void switchCurrentOrderList(int orderType) {
        // The sub-tab must be stored before refreshCurrentOrders, which picks its request from
        // currentOrderType. Passing a positions type only reloads the sub-tab already stored.
        switchOrderList(orderType);
        refreshCurrentOrders();
    }

    /** Loads the list of the open-orders sub-tab. */
    public void refreshCurrentOrders() {
        // Any other value, including the initial general type, loads ordinary limit orders.
        if (currentOrderType == ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT.getOrderType()) {
            getCurrentPlanningOrders();
        } else if (currentOrderType == ORDER_TYPE.ORDER_TYPE_STOP_PROFIT_LOSS.getOrderType()) {
            getStopProfitLossData(false);
        } else {
            getCurrentOrdinaryEntrustOrders();
        }
    }

    public void getCurrentOrdinaryEntrustOrders() {
        loadOrders(ORDER_TYPE.ORDER_TYPE_GENERAL_ENTRUSTMENT);
    }

    public void getCurrentPlanningOrders() {
        loadOrders(ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT);
    }

    public void getStopProfitLossData(boolean isLoadMore) {
        loadOrders(ORDER_TYPE.ORDER_TYPE_STOP_PROFIT_LOSS);
    }

    private void loadOrders(final ORDER_TYPE type) {
        // When logged out, the list for this type is cleared by showing null, and no request is
        // made.
        if (!UserInfo.isLogin()) {
            showOrders(type, null);
            return;
        }
        // type is captured, so each reply lands in the list it was requested for, even if the user
        // switched sub-tabs meanwhile.
        SimpleResponseListener<List<FuturesOrderResponse>> listener = new SimpleResponseListener<List<FuturesOrderResponse>>() {
            @Override
            public void onSuccess(List<FuturesOrderResponse> response) {
                showOrders(type, response);
            }
        };
        // TP/SL orders come from their own endpoint. The other two kinds share openOrders,
        // filtered by "STOP" for planning orders and "LIMIT" for ordinary ones.
        if (type == ORDER_TYPE.ORDER_TYPE_STOP_PROFIT_LOSS) {
            FuturesApi.stopProfitLossOpenOrders(listener);
        } else {
            FuturesApi.openOrders(type == ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT ? "STOP" : "LIMIT", listener);
        }
    }

    private void showOrders(ORDER_TYPE type, List<FuturesOrderResponse> orders) {
        // Replies that arrive after the UI detaches are dropped.
        if (getUI() == null) {
            return;
        }
        if (type == ORDER_TYPE.ORDER_TYPE_PLANNING_ENTRUSTMENT) {
            getUI().showPlanningOrders(orders);
        } else if (type == ORDER_TYPE.ORDER_TYPE_STOP_PROFIT_LOSS) {
            getUI().showStopProfitStopLoss(orders);
        } else {
            getUI().showOpenOrders(orders);
        }
    }

    public void getAllHoldOrders() {
        // When logged out, positions are cleared with null instead of being requested.
        if (!UserInfo.isLogin()) {
            if (getUI() != null) {
                getUI().showAllHoldOrders(null);
            }
            return;
        }
        FuturesApi.positions(new SimpleResponseListener<List<FuturesPositionOrder>>() {
            @Override
            public void onSuccess(List<FuturesPositionOrder> response) {
                if (getUI() != null) {
                    getUI().showAllHoldOrders(response);
                }
            }
        });
    }

    public void cancelOrder(FuturesOrderResponse order) {
        SimpleResponseListener<FuturesOrderResponse> listener = new SimpleResponseListener<FuturesOrderResponse>() {
            @Override
            public void onSuccess(FuturesOrderResponse response) {
                // Only a successful reply shows the toast and reloads the lists, positions and
                // tradable info through afterOrdersChanged.
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_cancel_success));
                    afterOrdersChanged();
                }
            }
        };
        // The current time in milliseconds, as a string, is the first argument of both cancel
        // calls.
        String now = String.valueOf(System.currentTimeMillis());
        // An order that KlineUtils.isStopCommonOrder accepts is cancelled by its id and type.
        // Every other order goes through the TP/SL cancel, which takes the whole order.
        if (KlineUtils.isStopCommonOrder(order)) {
            FuturesApi.cancelOrder(now, order.getOrderId(), order.getType(), listener);
        } else {
            FuturesApi.cancelStopProfitLoss(now, order, listener);
        }
    }

    /**
     * Shared reload after any order change. The current sub-tab list and all positions are always
     * reloaded. Tradable info and the lever are reloaded only when subTradableInfo has set a
     * symbol, and the lever is requested with type 0.
     */
    private void afterOrdersChanged() {
        refreshCurrentOrders();
        getAllHoldOrders();
        if (tradableSymbolId != null) {
            getTradableInfo(tradableSymbolId);
            getPositionLever(tradableSymbolId, 0);
        }
    }

    public void createOrder(String exchangeId, String clientOrderId, String symbolId, String side, String type, String price,
                            String priceType, String triggerPrice, String quantity, String leverage, String timeInForce,
                            String positionType, String stopProfitPrice, String stopLossPrice) {
        // Every argument is copied into the request unchanged, and no validation happens here;
        // empty or null strings are sent as given.
        OrderCreateParams params = new OrderCreateParams();
        params.exchangeId = exchangeId;
        params.clientOrderId = clientOrderId;
        params.symbolId = symbolId;
        params.side = side;
        params.type = type;
        params.price = price;
        params.priceType = priceType;
        params.triggerPrice = triggerPrice;
        params.quantity = quantity;
        params.leverage = leverage;
        params.timeInForce = timeInForce;
        params.position_type = positionType;
        params.stopProfitPrice = stopProfitPrice;
        params.stopLossPrice = stopLossPrice;
        FuturesApi.orderCreate(params, new SimpleResponseListener<FuturesOrderResponse>() {
            @Override
            public void onSuccess(FuturesOrderResponse response) {
                // createOrderSuccess runs before the reloads start, and only after a reply that
                // passes the code check.
                if (getUI() != null && CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_create_order_success));
                    getUI().createOrderSuccess();
                    afterOrdersChanged();
                }
            }

            @Override
            public void onError(Throwable error) {
                // A network failure shows a toast only while the UI is attached. A reply rejected
                // by CodeUtils.isSuccess produces no toast from this listener.
                if (getUI() != null) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_create_order_failed));
                }
            }
        });
    }

    /** Switches the margin mode ("1" isolated, "2" cross); the progress dialog closes on every outcome. */
    public void setPositionType(final String type) {
        CoinPairBean pair = pair();
        // Without a pair, both ids go out empty. The UI's mode changes only when both the code
        // check and the reply's own isSucess flag pass. Tradable info then reloads, because the
        // balance shown depends on the mode.
        FuturesApi.setPositionType(pair == null ? "" : pair.getExchangeId(), pair == null ? "" : pair.getSymbolId(), type,
                new SimpleResponseListener<PositionTypeBean>() {
                    @Override
                    public void onSuccess(PositionTypeBean response) {
                        if (getUI() != null && CodeUtils.isSuccess(response, true) && response.isSucess()) {
                            getUI().setPositionStatus(type);
                            if (tradableSymbolId != null) {
                                getTradableInfo(tradableSymbolId);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getUI() != null) {
                            getUI().dismissProgressDialog();
                        }
                    }
                });
    }

    public void openTrade() {
        FuturesApi.openFutures(new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // After opening succeeds, the user info is fetched again to check the account's
                // futures flag.
                if (CodeUtils.isSuccess(response, true)) {
                    getUserInfo();
                }
            }
        });
    }

    public void getUserInfo() {
        LoginApi.getUserInfo(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                // The open-futures prompt appears only when the reply says futures are still not
                // opened; a null reply shows nothing.
                if (getUI() != null && response != null && !response.isOpenFuture()) {
                    getUI().showCheckOpenFutures();
                }
            }
        });
    }

    public void resetAllData(CoinPairBean coinPairBean) {
        // Clearing orderConfig makes getMaxLimitLever return "" until getOrderSetting runs again,
        // and this method does not call it. The ticker, depth and index restart for the symbol the
        // UI's getters now return.
        orderConfig = null;
        if (getUI() != null) {
            getUI().resetView();
        }
        getTicker();
        requestDepthData();
        getIndices();
        refreshCurrentOrders();
    }

    /**
     * Reloads everything except the order settings: quotes, funding rates, the current sub-tab,
     * positions and, when a pair is known, tradable info.
     */
    public void refresh() {
        getTicker();
        requestDepthData();
        getIndices();
        getSettleStatus();
        refreshCurrentOrders();
        getAllHoldOrders();
        CoinPairBean pair = pair();
        if (pair != null) {
            getTradableInfo(pair.getSymbolId());
        }
    }

    /** Subscribes the ticker of the current pair; each push fetches the index again for the book's reference row. */
    public void getTicker() {
        // The symbol is captured once. A push counts only if both the ticker's symbol and the UI's
        // current symbol still equal it, so a late push for an earlier pair is ignored.
        final String symbolId = getUI() == null ? null : getUI().getSymbols();
        if (symbolId == null || symbolId.isEmpty()) {
            return;
        }
        // The old listener is unsubscribed before the new one is created, so pushes never reach
        // two ticker listeners.
        QuoteApi.UnSubscribe(tickerListener);
        tickerListener = new SimpleResponseListener<TickerListBean>() {
            @Override
            public void onSuccess(TickerListBean response) {
                // Once the screen is gone, the listener unsubscribes itself at its next push.
                if (gone()) {
                    QuoteApi.UnSubscribe(this);
                    return;
                }
                if (response == null || response.getData() == null) {
                    return;
                }
                for (TickerBean ticker : response.getData()) {
                    if (symbolId.equals(ticker.getS()) && symbolId.equals(getUI().getSymbols())) {
                        getUI().showLatestPrice(ticker);
                        // Each matching push fetches the index again, so index requests follow the
                        // ticker's push rate.
                        getIndices();
                    }
                }
            }
        };
        QuoteApi.RequestTicker(getUI().getExchangeId(), symbolId, tickerListener);
    }

    /** Subscribes the depth of the current pair merged at the UI's digit. */
    public void requestDepthData() {
        final String symbolId = getUI() == null ? null : getUI().getSymbols();
        if (symbolId == null || symbolId.isEmpty()) {
            return;
        }
        QuoteApi.UnSubscribe(depthListener);
        // lastDepth is cleared so that fillBook, when called for example from
        // changeBookQuantityShowMode, cannot draw the earlier pair's or digit's levels before the
        // first push of the new subscription.
        lastDepth = null;
        depthListener = new SimpleResponseListener<DepthSocketResponse>() {
            @Override
            public void onSuccess(DepthSocketResponse response) {
                if (gone()) {
                    QuoteApi.UnSubscribe(this);
                    return;
                }
                if (response == null || response.getData() == null || response.getData().isEmpty()
                        || !symbolId.equals(getUI().getSymbols())) {
                    return;
                }
                // Only the first entry of the push is used, and it replaces the whole snapshot.
                lastDepth = response.getData().get(0);
                fillBook();
            }
        };
        // The merge digit is read from getDigitStr when subscribing, so a new digit needs a new
        // subscription through changeMergeDigit or reSubDepth.
        QuoteApi.SubDepthData(getUI().getExchangeId(), symbolId, getUI().getDigitStr(), depthListener);
    }

    /** True once the screen is gone: its quote listeners then remove themselves at their next push. */
    private boolean gone() {
        return getUI() == null || getActivity() == null || getActivity().isDestroyed();
    }

    public void reSubDepth() {
        requestDepthData();
    }

    /**
     * The new digit takes effect through getUI().getDigitStr() inside requestDepthData.
     */
    public void changeMergeDigit(String digit) {
        requestDepthData();
    }

    public void changeBookQuantityShowMode(boolean cumulative) {
        // Only redraws from lastDepth. fillRow reads the mode from isShowCumulativeVolume, so no
        // new subscription is needed.
        fillBook();
    }

    /**
     * Latest depth snapshot of the current subscription; it is null between subscribing and the
     * first push.
     */
    private DepthDataBean lastDepth;

    /**
     * Writes the depth into the UI's rows: asks above the reference row with the best ask next to
     * it, bids below with the best bid first; bars scale with the cumulative volume.
     */
    private void fillBook() {
        if (getUI() == null || lastDepth == null) {
            return;
        }
        List<BookListBean> rows = getUI().getBookListData();
        int n = PerpetualContractTradeFragment.BOOK_LIST_DEFAULT_NUM;
        // The rows are n asks, one reference row, then n bids; a list of any other size is left
        // untouched.
        if (rows.size() != 2 * n + 1) {
            return;
        }
        List<List<String>> asks = lastDepth.getA() == null ? new ArrayList<>() : lastDepth.getA();
        // The bids are copied before reversing, so the list inside lastDepth keeps its order for
        // the next redraw.
        List<List<String>> bids = lastDepth.getB() == null ? new ArrayList<>() : new ArrayList<>(lastDepth.getB());
        Collections.reverse(bids);
        double[] askCum = cumulative(asks, n), bidCum = cumulative(bids, n);
        // Both sides share one scale. Example with n = 3: ask volumes 1, 2, 3 give askCum 1, 3, 6,
        // and bid volumes 1, 1 give bidCum 1, 2, 2. max is 6, so the ask row with cumulative 3
        // gets a half bar.
        double max = Math.max(askCum[n - 1], bidCum[n - 1]);
        for (int i = 0; i < n; i++) {
            // Example with n = 3: ask level i goes to row 2 - i, so the best ask sits in row 2
            // next to reference row 3, and bid level i goes to row 4 + i. A side with fewer than n
            // levels gets placeholder rows for the rest.
            fillRow(rows.get(n - 1 - i).getBook(), i < asks.size() ? asks.get(i) : null, askCum[i], max, false);
            fillRow(rows.get(n + 1 + i).getBook(), i < bids.size() ? bids.get(i) : null, bidCum[i], max, true);
        }
        getUI().updateBookList();
    }

    /**
     * Running sum of the volume field at index 1 over the first n levels, where missing levels add
     * 0. Example: volumes "1" and "2" with n = 3 give 1, 3, 3. Every level present must have at
     * least two entries.
     */
    private static double[] cumulative(List<List<String>> levels, int n) {
        double[] sum = new double[n];
        for (int i = 0; i < n; i++) {
            sum[i] = (i > 0 ? sum[i - 1] : 0) + (i < levels.size() ? NumberUtils.add(levels.get(i).get(1), "0") : 0);
        }
        return sum;
    }

    /**
     * A null level gets placeholder text, empty original volumes and no bar. A max of zero or
     * less, as when every volume is zero, also gives no bar instead of dividing by it.
     */
    private void fillRow(Book book, List<String> level, double cumulative, double max, boolean bid) {
        if (book == null) {
            return;
        }
        String placeholder = getString(R.string.string_placeholder);
        String cum = level == null ? placeholder : NumberUtils.stripTrailingZeros(String.valueOf(cumulative));
        book.setPrice(level == null ? placeholder : level.get(0));
        book.setVolume(level == null ? placeholder : level.get(1));
        book.setCumulativeVolume(cum);
        book.setOriginalVolume(level == null ? "" : level.get(1));
        book.setOriginalCumulativeVolume(level == null ? "" : cum);
        book.setShowCumulativeVolume(getUI().isShowCumulativeVolume());
        book.setProgress(level == null || max <= 0 ? 0f : (float) (cumulative / max));
        // A level priced at one of the user's own orders on that side gets a separate highlight
        // colour; otherwise bids use the skin's green and asks use its red.
        boolean own = level != null && (bid ? getUI().isCurrentBidOrderPrice(level.get(0)) : getUI().isCurrentAskOrderPrice(level.get(0)));
        int color = bid ? SkinColorUtil.getGreen(getActivity()) : SkinColorUtil.getRed(getActivity());
        book.setPriceColor(own ? getActivity().getResources().getColor(R.color.color_7164E3) : color);
    }
}
