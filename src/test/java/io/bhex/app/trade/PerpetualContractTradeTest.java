package io.bhex.app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StandInSession.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.bhex.app.R;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.trade.adapter.FuturesPositionAdapter;
import io.bhex.app.trade.bean.RiskLimitEvent;
import io.bhex.app.trade.ui.AllFuturesOrdersActivity;
import io.bhex.app.trade.ui.AssetTransferActivity;
import io.bhex.app.trade.ui.PerpetualContractTradeFragment;
import io.bhex.app.trade.ui.StopProfitLossActivity;
import io.bhex.app.view.DashboardView;
import io.bhex.app.view.BookView;
import io.bhex.app.view.bean.Book;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.OrderCreateParams;
import io.bhex.sdk.trade.futures.bean.TradableBean;
import stub.server.Market;
import stub.server.StandInSession;
import stub.server.StubServer;

/** The contract trade tab in MainActivity against the stand-in started in-process. */
@RunWith(RobolectricTestRunner.class)
public class PerpetualContractTradeTest {
    private static final String SYMBOL = "BTC-SWAP-USDT";
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PerpetualContractTradeFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start(StubServer.DEFAULT_DATA);
        // A minimum of 2 lets a 1-contract order trip the minimum-quantity check.
        server.market.symbol(SYMBOL).addProperty("minTradeQuantity", "2");
        AppConfigManager.GetInstance().loadConfig();
        waitFor(() -> AppConfigManager.GetInstance().getDefaultFuturesTradeCoinPair() != null);
        StandInSession.login(server, "u1", true);
        server.market.balance("contract:u1", "USDT").free = new BigDecimal("1000");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.main_contract_trade_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is registered under its tab's id, as a string.
        fragment = (PerpetualContractTradeFragment) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab));
        // Both the balance and the default 20X leverage must be on screen before any test acts.
        waitFor(() -> text(R.id.balance_available).startsWith("1000") && text(R.id.lerverNum).equals("20X"));
    }

    @After
    public void tearDown() {
        // The activity is torn down first, so the screen is gone before the quote connection and
        // the server it talks to are shut.
        controller.pause().stop().destroy();
        QuoteApi.UnSubTickers();
        QuoteApi.release();
        server.stop();
    }

    @Test
    public void screenFillsFromTheStandIn() throws Exception {
        waitFor(() -> text(R.id.reference_value2).endsWith("%"));
        assertEquals(SYMBOL, text(R.id.title_bar_text));
        assertTrue(text(R.id.reference_value2).endsWith("%"));
        assertEquals("1000.0000 USDT", text(R.id.balance_available));
        // Row 8 of the book data is the reference row holding the last price, and the regex strips
        // trailing zeros so the shown price can be compared with the ticker's.
        assertEquals(server.market.ticker(SYMBOL).get("c"), fragment.getBookListData().get(8).getLastPrice().replaceAll("\\.?0+$", ""));
        @SuppressWarnings("unchecked")
        List<List<String>> asks = (List<List<String>>) server.market.depth(SYMBOL, new BigDecimal("0.5"), 10).get("a");
        // Row 7, just above the reference row, shows the first ask level of the depth merged at
        // step 0.5.
        waitFor(() -> asks.get(0).get(0).equals(fragment.getBookListData().get(7).getBook().getPrice()));
        assertEquals(asks.get(0).get(0), fragment.getBookListData().get(7).getBook().getPrice());
    }

    @Test
    public void theTradableReplyWithItsProfitAndLossSerializes() throws Exception {
        TradableBean[] reply = new TradableBean[1];
        FuturesApi.tradable(SYMBOL, new SimpleResponseListener<TradableBean>() {
            @Override
            public void onSuccess(TradableBean r) {
                reply[0] = r;
            }
        });
        waitFor(() -> reply[0] != null && reply[0].getProfitLoss() != null);
        // writeObject throws if any field it reaches, the profit and loss included, cannot be
        // serialized, so reaching the end is the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply[0]);
    }

    @Test
    public void limitAndMarketOrdersReachTheStandInAndThePositionAppears() throws Exception {
        chooseOrderType(R.id.tv_mode_limitPrice);
        type(R.id.edit_price, "29000");
        type(R.id.edit_amount, "10");
        click(R.id.btn_create_order_open);
        waitFor(() -> StandInSession.openOrders("u1", "LIMIT").size() == 1);
        Map<String, Object> order = StandInSession.openOrders("u1", "LIMIT").get(0);
        assertEquals("BUY_OPEN", order.get("side"));
        assertEquals("29000", order.get("price"));
        assertEquals("10", order.get("origQty"));
        assertEquals("20", order.get("leverage"));
        // This one RecyclerView shows current orders here and positions once the pager moves to
        // page 1, with its adapter swapped in between.
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        assertEquals(1, rows(list));

        chooseOrderType(R.id.tv_mode_marketPrice);
        type(R.id.edit_amount, "5");
        click(R.id.btn_create_order_open);
        // The market buy of 5 fills at once and opens a long position.
        waitFor(() -> StandInSession.positions("u1").size() == 1);
        assertEquals("5", StandInSession.positions("u1").get(0).get("total"));
        assertEquals("1", StandInSession.positions("u1").get(0).get("isLong"));

        ((ViewPager) fragment.getView().findViewById(R.id.clViewPager)).setCurrentItem(1);
        // The wait covers the adapter swap as well as the row count, since the old adapter also
        // holds one row.
        waitFor(() -> list.getAdapter() instanceof FuturesPositionAdapter && rows(list) == 1);
        assertTrue(list.getAdapter() instanceof FuturesPositionAdapter);
        assertEquals(1, rows(list));
    }

    @Test
    public void eachOrderCheckStopsWithItsToast() throws Exception {
        // The checks fire in order: missing price, then missing amount, then the minimum of 2 set
        // in setUp.
        chooseOrderType(R.id.tv_mode_limitPrice);
        type(R.id.edit_amount, "10");
        click(R.id.btn_create_order_open);
        assertEquals(activity.getString(R.string.string_prompt_input_price), ShadowToast.getTextOfLatestToast());
        type(R.id.edit_price, "29000");
        type(R.id.edit_amount, "");
        click(R.id.btn_create_order_open);
        assertEquals(activity.getString(R.string.string_prompt_input_amount), ShadowToast.getTextOfLatestToast());
        type(R.id.edit_amount, "1");
        click(R.id.btn_create_order_open);
        assertEquals(activity.getString(R.string.string_min_trade_quantity, "2") + activity.getString(R.string.string_futures_unit),
                ShadowToast.getTextOfLatestToast());
        assertTrue(StandInSession.openOrders("u1", "LIMIT").isEmpty());
    }

    @Test
    public void leverageAndMarginModeChangeOnTheStandIn() throws Exception {
        click(R.id.modelinear);
        // The margin-mode dialog lives in the fragment's child manager, while the leverage dialog
        // below lives in the activity's manager.
        DialogFragment mode = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("position_mode");
        mode.getDialog().findViewById(R.id.text_isolated_position).performClick();
        mode.getDialog().findViewById(R.id.sure_btn).performClick();
        waitFor(() -> "1".equals(StandInSession.positionType("u1")));
        assertEquals("1", StandInSession.positionType("u1"));
        waitFor(() -> text(R.id.tv_mode).equals(activity.getString(R.string.contract_by_warehouse)));
        assertEquals(activity.getString(R.string.contract_by_warehouse), text(R.id.tv_mode));

        click(R.id.leverRela);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Dialog lever = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) lever.findViewById(R.id.etNumber)).setText("10");
        lever.findViewById(R.id.tvConfirm).performClick();
        // The label changes on confirm, before any wait.
        assertEquals("10X", text(R.id.lerverNum));
        type(R.id.edit_amount, "3");
        click(R.id.btn_create_order_open);
        waitFor(() -> StandInSession.positions("u1").size() == 1);
        // The next order carries the new leverage and the isolated mode into the position.
        assertEquals("10", StandInSession.positions("u1").get(0).get("leverage"));
        assertEquals("1", StandInSession.positions("u1").get(0).get("positionType"));
    }

    @Test
    public void currentOrderCancelRemovesItOnTheStandIn() throws Exception {
        placeLimitBuy("29000", "10");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.revoke_order).performClick();
        waitFor(() -> StandInSession.openOrders("u1", "LIMIT").isEmpty() && rows(list) == 0);
        assertTrue(StandInSession.openOrders("u1", "LIMIT").isEmpty());
        assertEquals(0, rows(list));
    }

    @Test
    public void positionClosesThroughTheCloseDialog() throws Exception {
        RecyclerView list = openPositionAndShowIt();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_close).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The close sheet opens with the whole position, 5 contracts, as its amount.
        assertEquals("5", ((TextView) sheet.findViewById(R.id.edit_amount)).getText().toString());
        sheet.findViewById(R.id.btn_create_order).performClick();
        waitFor(() -> StandInSession.positions("u1").isEmpty() && rows(list) == 0);
        assertTrue(StandInSession.positions("u1").isEmpty());
        assertEquals(0, rows(list));
    }

    @Test
    public void marginChangeAndQuickCloseReachTheStandIn() throws Exception {
        StandInSession.setPositionType("u1", "1");
        RecyclerView list = openPositionAndShowIt();
        String margin = (String) StandInSession.positions("u1").get(0).get("margin");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.value1_ll).performClick();
        // The margin cell opens an AlertDialog with a text field for the amount to add.
        android.app.AlertDialog adjust = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) adjust.findViewById(android.R.id.edit)).setText("10");
        adjust.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !margin.equals(StandInSession.positions("u1").get(0).get("margin")));
        // The new margin is the old one plus 10, written in plain form without trailing zeros, so
        // 12.50 + 10 gives 22.5.
        assertEquals(new BigDecimal(margin).add(BigDecimal.TEN).stripTrailingZeros().toPlainString(), StandInSession.positions("u1").get(0).get("margin"));

        // Quick close asks for confirmation, then closes the whole position.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_quick_close_ll).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> StandInSession.positions("u1").isEmpty());
        assertTrue(StandInSession.positions("u1").isEmpty());
    }

    @Test
    public void allOrdersScreenListsCurrentAndHistoryOrders() throws Exception {
        placeLimitBuy("29000", "10");
        chooseOrderType(R.id.tv_mode_marketPrice);
        type(R.id.edit_amount, "5");
        click(R.id.btn_create_order_open);
        // The market order fills and moves into history, while the limit order stays current.
        waitFor(() -> StandInSession.historyOrders("u1").size() == 1);
        click(R.id.look_all_order);
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        AllFuturesOrdersActivity all = Robolectric.buildActivity(AllFuturesOrdersActivity.class, intent).setup().get();
        ViewPager pager = all.findViewById(R.id.clViewPager);
        // On the all-orders screen, page 0 lists the one current order and page 1 the one filled
        // order.
        waitFor(() -> orderCount(all, 0) == 1);
        assertEquals(1, orderCount(all, 0));
        pager.setCurrentItem(1);
        waitFor(() -> orderCount(all, 1) == 1);
        assertEquals(1, orderCount(all, 1));
    }

    @Test
    public void orderHistoryAppendsItsNextPageWhenScrolledToTheEnd() throws Exception {
        // The 21 orders are placed straight through the API, and with priceType MARKET_PRICE each
        // one fills and lands in history.
        for (int i = 0; i < 21; i++) {
            OrderCreateParams p = new OrderCreateParams();
            p.symbolId = SYMBOL;
            p.side = "BUY_OPEN";
            p.type = "LIMIT";
            p.priceType = "MARKET_PRICE";
            p.quantity = "2";
            p.leverage = "20";
            FuturesApi.orderCreate(p, new SimpleResponseListener<FuturesOrderResponse>() {
            });
        }
        waitFor(() -> StandInSession.historyOrders("u1").size() == 21);
        click(R.id.look_all_order);
        AllFuturesOrdersActivity all = Robolectric.buildActivity(AllFuturesOrdersActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ViewPager) all.findViewById(R.id.clViewPager)).setCurrentItem(1);
        // The first page of history holds 20 orders.
        waitFor(() -> orderCount(all, 1) == 20);
        assertEquals(20, orderCount(all, 1));
        RecyclerView list = all.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        // Scrolling to the last loaded row triggers the load of the next page.
        list.scrollToPosition(19);
        waitFor(() -> orderCount(all, 1) == 21);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(21, rows.size());
        assertEquals(StandInSession.historyOrders("u1").get(20).get("orderId"), ((FuturesOrderResponse) rows.get(20)).getOrderId());
    }

    @Test
    public void transferMovesTheQuoteTokenIntoTheContractAccount() throws Exception {
        click(R.id.btnTransfer);
        AssetTransferActivity transfer = Robolectric.buildActivity(AssetTransferActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView available = transfer.findViewById(R.id.transfer_available);
        // The spot balance of 10000 must be shown before the amount is typed.
        waitFor(() -> available.getText().toString().startsWith("10000"));
        ((EditText) transfer.findViewById(R.id.transfer_amount)).setText("250");
        transfer.findViewById(R.id.transfer_sure).performClick();
        // 1000 + 250 = 1250 land in the contract account, and 10000 − 250 = 9750 stay in spot.
        waitFor(() -> server.market.balance("contract:u1", "USDT").free.compareTo(new BigDecimal("1250")) == 0);
        assertEquals(0, server.market.balance("contract:u1", "USDT").free.compareTo(new BigDecimal("1250")));
        assertEquals(0, server.market.balance("u1", "USDT").free.compareTo(new BigDecimal("9750")));
    }

    @Test
    public void bookMergesAtTheChosenDigitAndShowsCumulativeQuantities() throws Exception {
        // Position 2 of the digit list is the merge step 10, as the label check below confirms.
        pickFromList(R.id.mode_digit, "digit", 2);
        @SuppressWarnings("unchecked")
        List<List<String>> asks = (List<List<String>>) server.market.depth(SYMBOL, BigDecimal.TEN, 2).get("a");
        waitFor(() -> asks.get(0).get(1).equals(book(7).getVolume()));
        assertEquals("10", text(R.id.mode_digit_tv));
        assertEquals(asks.get(0).get(0), book(7).getPrice());
        assertEquals(asks.get(0).get(1), book(7).getVolume());

        // Position 0 of the quantity menu switches the book to cumulative volumes.
        pickFromList(R.id.title_amount, "SelectBookQuantityType", 0);
        assertTrue(book(6).isShowCumulativeVolume());
        // Row 6 is the second ask level, so its cumulative volume is the sum of the first two
        // asks.
        assertEquals(0, new BigDecimal(asks.get(0).get(1)).add(new BigDecimal(asks.get(1).get(1))).compareTo(new BigDecimal(book(6).getCumulativeVolume())));
    }

    @Test
    public void theBooksReferenceRowShowsTheIndexAfterAnOrderTypeSwitchAndFollowsIt() throws Exception {
        // The reference row shows the last price of the BTCUSDT spot ticker as the index.
        String index = (String) server.market.ticker("BTCUSDT").get("c");
        // The regex accepts the price with or without zero decimals, so both 30000 and 30000.00
        // match.
        waitFor(() -> shownIndex().matches(index + "(\\.0+)?"));
        // After a switch to a plan order and back, the index must come back to the row.
        chooseOrderType(R.id.tv_mode_planPrice);
        chooseOrderType(R.id.tv_mode_limitPrice);
        waitFor(() -> shownIndex().matches(index + "(\\.0+)?"));

        List<Market.Fill> fills = server.market.place(Market.order(Market.MARKET_USER, "BTCUSDT", "BUY", new BigDecimal("40000"), new BigDecimal("0.001"), 0));
        String moved = fills.get(fills.size() - 1).price.stripTrailingZeros().toPlainString();
        // The trade must move the price, or the last wait would prove nothing.
        assertFalse(moved.equals(index));
        waitFor(() -> shownIndex().matches(moved + "(\\.0+)?"));
    }

    @Test
    public void openOrdersPageListsOrdersAfterThePositionsPage() throws Exception {
        ViewPager pager = fragment.getView().findViewById(R.id.clViewPager);
        // Visiting the positions page first puts the position adapter on the shared list, and the
        // open-orders page must undo that.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0);
        placeLimitBuy("29000", "10");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> !(list.getAdapter() instanceof FuturesPositionAdapter) && rows(list) == 1);
        assertFalse(list.getAdapter() instanceof FuturesPositionAdapter);
        assertEquals(1, rows(list));
    }

    @Test
    public void aCounterOrdersFillReachesTheListWithoutATap() throws Exception {
        placeLimitBuy("30010", "10");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        // A sell of 10 at 30010 from the market user fills it, and the list empties with no user
        // action.
        server.market.place(Market.order(Market.MARKET_USER, SYMBOL, "SELL", new BigDecimal("30010"), BigDecimal.TEN, 0));
        waitFor(() -> rows(list) == 0);
        assertEquals(0, rows(list));
        assertEquals("10", StandInSession.positions("u1").get(0).get("total"));
    }

    @Test
    public void loggingInFromTheTabLoadsTheUsersBalanceAndServerMarginMode() throws Exception {
        // Logging out clears both the user info and the cookies, and pause then resume makes the
        // tab redraw for the logged-out state.
        UserManager.getInstance().clearUserInfo();
        HttpUtils.getInstance().clearCookies();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // While the user is logged out, the order button opens the login screen.
        click(R.id.btn_create_order);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StandInSession.setPositionType("u1", "1");
        StandInSession.login(server, "u1", true);
        controller.pause().resume();
        String isolated = activity.getString(R.string.contract_by_warehouse);
        // The openable quantity must be a positive integer followed by its unit.
        waitFor(() -> text(R.id.balance_available).startsWith("1000") && text(R.id.tv_mode).equals(isolated)
                && text(R.id.can_open_quantity).matches("[1-9][0-9]* .*"));
        assertEquals("1000.0000 USDT", text(R.id.balance_available));
        assertEquals(isolated, text(R.id.tv_mode));
        assertTrue(text(R.id.can_open_quantity).matches("[1-9][0-9]* .*"));
    }

    @Test
    public void anOrderAtTheShownOpenableMaximumIsAccepted() throws Exception {
        // 10000 USDT with leverage 100 give a large openable maximum, which is read from the
        // screen and ordered unchanged.
        server.market.balance("contract:u1", "USDT").free = new BigDecimal("10000");
        controller.pause().resume();
        waitFor(() -> text(R.id.balance_available).startsWith("10000"));
        click(R.id.leverRela);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Dialog lever = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) lever.findViewById(R.id.etNumber)).setText("100");
        lever.findViewById(R.id.tvConfirm).performClick();
        chooseOrderType(R.id.tv_mode_limitPrice);
        type(R.id.edit_price, "29000");
        // The number before the unit is the shown maximum.
        String max = text(R.id.can_open_quantity).split(" ")[0];
        type(R.id.edit_amount, max);
        click(R.id.btn_create_order_open);
        waitFor(() -> StandInSession.openOrders("u1", "LIMIT").size() == 1);
        assertEquals(1, StandInSession.openOrders("u1", "LIMIT").size());
        assertEquals(max, StandInSession.openOrders("u1", "LIMIT").get(0).get("origQty"));
        assertEquals("100", StandInSession.openOrders("u1", "LIMIT").get(0).get("leverage"));
    }

    /** The index price in the book's reference row, or "" while the row shows none. */
    private String shownIndex() {
        // Only rows laid out as children are checked, and the reference row is the one that has a
        // reference_value3 view.
        RecyclerView bookList = fragment.getView().findViewById(R.id.bookList);
        for (int i = 0; i < bookList.getChildCount(); i++) {
            TextView index = bookList.getChildAt(i).findViewById(R.id.reference_value3);
            if (index != null) return index.getText().toString();
        }
        return "";
    }

    private Book book(int row) {
        // Rows 6 and 7 hold the second and first ask levels, and row 8 is the reference row.
        return fragment.getBookListData().get(row).getBook();
    }

    private void pickFromList(int opener, String tag, int position) {
        click(opener);
        RecyclerView list = fragment.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycleview);
        // Measuring and laying the list out at 600 by 1200 creates the view holders that
        // findViewHolderForAdapterPosition needs, which a list in a fresh fragment may not have
        // yet.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedOutShowsTheLogInButtonPlaceholdersAndNoOrders() throws Exception {
        placeLimitBuy("29000", "10");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        // Only the user info is cleared here, and the resume redraws the tab as logged out.
        UserManager.getInstance().clearUserInfo();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The login box replaces the buy and sell buttons, the balance shows the placeholder and
        // the order list empties.
        assertTrue(fragment.getView().findViewById(R.id.ll_login).isShown());
        assertFalse(fragment.getView().findViewById(R.id.ll_buy_sell).isShown());
        assertEquals(activity.getString(R.string.string_placeholder), text(R.id.balance_available));
        assertEquals(0, rows(list));
    }

    @Test
    public void takeProfitSetOnAPositionShowsUnderTheTpSlTab() throws Exception {
        RecyclerView list = openPositionAndShowIt();
        // The stop button opens the take-profit and stop-loss screen for this position.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_stop).performClick();
        StopProfitLossActivity tpsl = Robolectric.buildActivity(StopProfitLossActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) tpsl.findViewById(R.id.edit_profit)).setText("40000");
        tpsl.findViewById(R.id.spl_sure).performClick();
        waitFor(() -> StandInSession.openOrders("u1", "STOP_PROFIT_LOSS").size() == 1 && tpsl.isFinishing());
        assertEquals("STOP_PROFIT", StandInSession.openOrders("u1", "STOP_PROFIT_LOSS").get(0).get("planOrderType"));
        assertTrue(tpsl.isFinishing());

        ((ViewPager) fragment.getView().findViewById(R.id.clViewPager)).setCurrentItem(0);
        // The TP/SL tab of the current-orders page lists the plan order.
        click(R.id.stop_profit_stop_loss);
        waitFor(() -> rows(list) == 1 && !(list.getAdapter() instanceof FuturesPositionAdapter));
        assertEquals(1, rows(list));
    }

    private int orderCount(AllFuturesOrdersActivity all, int page) {
        androidx.fragment.app.Fragment f = all.getSupportFragmentManager().getFragments().get(page);
        // Returns -1 until the page's view and adapter exist, so waitFor keeps polling instead of
        // failing.
        RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? -1 : rows(list);
    }

    private static int rows(RecyclerView list) {
        // Counts data items rather than laid-out rows, so rows that are off screen still count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private void placeLimitBuy(String price, String amount) throws InterruptedException {
        chooseOrderType(R.id.tv_mode_limitPrice);
        type(R.id.edit_price, price);
        type(R.id.edit_amount, amount);
        click(R.id.btn_create_order_open);
        waitFor(() -> StandInSession.openOrders("u1", "LIMIT").size() == 1);
    }

    /** A market buy of 5 contracts, then the positions page with its row laid out. */
    private RecyclerView openPositionAndShowIt() throws InterruptedException {
        chooseOrderType(R.id.tv_mode_marketPrice);
        type(R.id.edit_amount, "5");
        click(R.id.btn_create_order_open);
        waitFor(() -> StandInSession.positions("u1").size() == 1);
        ((ViewPager) fragment.getView().findViewById(R.id.clViewPager)).setCurrentItem(1);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Until the position arrives, row 0 is the adapter's empty view.
        waitFor(() -> list.getAdapter() instanceof FuturesPositionAdapter && list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_close) != null);
        return list;
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) fragment.getView().findViewById(id)).setText(value);
    }

    private void click(int id) {
        // 600 ms of main-looper time pass before the click so clicks stay spaced apart, and the
        // idle afterwards runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseOrderType(int id) {
        click(R.id.placeOrderModeRela);
        // Picks an order type in the mode dialog by the option's view id.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void marginModeAndLeverageDialogsCloseOnConfirmAfterTheScreenIsRecreated() throws Exception {
        // A lever of 900 is stored for the symbol, and the dialog opens showing 90.
        SPEx.set(SYMBOL + "_Lever", 900);
        // Opens the margin-mode, merge-digit and leverage dialogs, and all three are still open at
        // the recreate.
        click(R.id.modelinear);
        click(R.id.mode_digit);
        click(R.id.leverRela);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Dialog lever = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("90", ((EditText) lever.findViewById(R.id.etNumber)).getText().toString());

        // After the recreate the dialogs belong to the new activity, so they are looked up again
        // through its managers.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        FragmentManager tab = fm.findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab)).getChildFragmentManager();
        ((DialogFragment) tab.findFragmentByTag("position_mode")).getDialog().findViewById(R.id.sure_btn).performClick();
        ((DialogFragment) fm.findFragmentByTag("dialog")).getDialog().findViewById(R.id.tvConfirm).performClick();
        RecyclerView digits = tab.findFragmentByTag("digit").getView().findViewById(R.id.recycleview);
        digits.measure(0, 0);
        digits.layout(0, 0, 600, 1200);
        digits.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each dialog closed on confirm even though its fragment was restored.
        assertNull(tab.findFragmentByTag("position_mode"));
        assertNull(tab.findFragmentByTag("digit"));
        assertNull(fm.findFragmentByTag("dialog"));
    }

    @Test
    public void theRiskGaugeIsMeasuredTallEnoughForItsArcOnTheFirstPass() {
        DashboardView gauge = new DashboardView(activity);
        // The width is exactly 600 and the height unbounded, so the view picks its own height.
        gauge.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The arc's centre lies half the width down and its ends hang below it.
        assertTrue(gauge.getMeasuredHeight() > 300);
    }

    @Test
    public void leverTapWhileNoMaximumLeverIsKnownOpensNoPicker() throws Exception {
        // The order-settings reply carries only a time in force.
        AtomicInteger settings = reply("mapi/contract/order/get_order_setting", Map.of("orderSetting", Map.of("timeInForce", "GTC")));
        // The event makes the screen fetch the order settings, which is awaited next.
        EventBus.getDefault().post(new RiskLimitEvent());
        answered(settings);
        // An empty leverage reply leaves the screen without a maximum lever.
        AtomicInteger lever = reply("mapi/contract/order/get_futures_leverage", Map.of("leverage", ""));
        click(R.id.leverRela);
        answered(lever);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        // No picker opens and the shown 20X stays.
        assertEquals("20X", text(R.id.lerverNum));
    }

    @Test
    public void closeSheetWithOnlyADecimalPointAsksForAnAmount() throws Exception {
        // A step of 0.1 lets the amount field accept a decimal point.
        server.market.symbol(SYMBOL).addProperty("basePrecision", "0.1");
        AppConfigManager.GetInstance().loadConfig();
        waitFor(() -> "0.1".equals(AppConfigManager.GetInstance().getSymbolInfoById(SYMBOL).getBasePrecision()));
        RecyclerView list = openPositionAndShowIt();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_close).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edit_amount)).setText(".");
        // A lone "." counts as no amount, so the toast asks for one and the position stays at 5.
        sheet.findViewById(R.id.btn_create_order).performClick();
        assertEquals(activity.getString(R.string.string_prompt_input_amount), ShadowToast.getTextOfLatestToast());
        assertEquals("5", StandInSession.positions("u1").get(0).get("total"));
    }

    @Test
    public void depthPrecisionOfAPairWithoutMergeDigitsListsNoChoice() throws Exception {
        // Without digitMerge the pair has no merge steps.
        server.market.symbol(SYMBOL).remove("digitMerge");
        AppConfigManager.GetInstance().loadConfig();
        waitFor(() -> AppConfigManager.GetInstance().getDefaultFuturesTradeCoinPair().getDigitMerge() == null);
        // A fresh tab takes the pair from the reloaded config; the first screen closes at the end.
        ActivityController<MainActivity> first = controller;
        // setUp's controller is kept in first and destroyed at the end, while tearDown destroys
        // this new one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.main_contract_trade_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (PerpetualContractTradeFragment) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab));
        click(R.id.mode_digit);
        RecyclerView choices = fragment.getChildFragmentManager().findFragmentByTag("digit").getView().findViewById(R.id.recycleview);
        // The digit picker lists no choices.
        assertEquals(0, choices.getAdapter().getItemCount());
        first.pause().stop().destroy();
    }

    @Test
    public void bookRowsShowTheirOwnLevelsRightAfterAnOrderTypeSwitch() throws Exception {
        RecyclerView book = fragment.getView().findViewById(R.id.bookList);
        chooseOrderType(R.id.tv_mode_planPrice);
        chooseOrderType(R.id.tv_mode_limitPrice);
        // One frame lays the list out again, before the next depth push redraws it anyway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int i = 0; i < book.getChildCount(); i++) {
            BookView row = book.getChildAt(i).findViewById(R.id.bookView);
            // Each laid-out row must show the very Book instance at its own adapter position, not
            // a stale level from before the switch.
            if (row != null) assertSame(book(book.getChildAdapterPosition(book.getChildAt(i))), row.getBook());
        }
    }

    /** Replaces a stand-in endpoint's reply and counts its calls. */
    private AtomicInteger reply(String path, Object body) {
        AtomicInteger calls = new AtomicInteger();
        // From here on, each call to the path returns body and increments calls.
        server.route(path, r -> {
            calls.incrementAndGet();
            return body;
        });
        return calls;
    }

    /** Waits for the endpoint's call and lets its reply reach the screen. */
    private static void answered(AtomicInteger calls) throws InterruptedException {
        waitFor(() -> calls.get() > 0);
        // About 300 ms of sleeps and looper idles let a reply delivered from another thread be
        // posted to the main looper and then run there.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
