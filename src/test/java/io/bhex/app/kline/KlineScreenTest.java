/*
 * Exercises the market detail screen (KlineExtActivity) and the screens it opens under
 * Robolectric, against a StubServer whose Market serves symbols, tickers and depth and can place
 * orders. open builds the screen from the served symbol parsed into a CoinPairBean, and start
 * records every controller so that tearDown can take each screen down and release the quote
 * subscriptions before the server stops. Tests either change the served data or trade through the
 * Market, then poll with waitFor until the screen shows the change. MediaStoreStandIn registers as
 * the media store's provider so that a fake screenshot row can reach the screen's media observer.
 */
package io.bhex.app.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StandInSession.waitFor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bhex.kline.indicator.IndicatorManager;
import com.bhex.kline.model.KLineEntity;
import com.bhex.kline.widget.KlineChartView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.kline.ui.DepthViewFragment;
import io.bhex.app.kline.ui.IndicatorSettingsActivity;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.app.kline.ui.KlineFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.app.view.PopWindowList;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.Market;
import stub.server.StandInSession;
import stub.server.StubServer;

/** The market detail screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KlineScreenTest {
    /**
     * Static because the static helpers pair and bestAsk read it; it is reassigned in every setUp.
     */
    private static StubServer server;
    /**
     * Controllers of the screens opened in this test, in the order they were opened; opened.get(0)
     * is the first screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start(StubServer.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        // Every screen opened is paused, stopped and destroyed before quote subscriptions are
        // dropped and the server stops, so none is left running into the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        QuoteApi.UnSubTickers();
        QuoteApi.release();
        server.stop();
    }

    /**
     * intent may be null, as it is for MainActivity; the controller is kept for tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private KlineExtActivity open(String symbolId) {
        // The screen reads its pair from the "symbols" extra as a serialized CoinPairBean.
        return start(KlineExtActivity.class, new Intent().putExtra("symbols", pair(symbolId)));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTitleAndLiveTicker() throws Exception {
        KlineExtActivity a = open("ETHUSDT");
        assertEquals("ETH/USDT", text(a.getWindow().getDecorView(), R.id.coinPairName));
        // "c" is the ticker's last price as a string; the values are compared with compareTo so
        // that "2000.00" and "2000" count as equal.
        String last = (String) server.market.ticker("ETHUSDT").get("c");
        waitFor(() -> new BigDecimal(text(a.getWindow().getDecorView(), R.id.latestPrice)).compareTo(new BigDecimal(last)) == 0);

        server.market.newAccount("t1");
        // A new account buys 3 at 2100; the last fill's price is the latest trade, and the
        // screen's latest price must follow it.
        List<Market.Fill> fills = server.market.place(Market.order("t1", "ETHUSDT", "BUY", new BigDecimal("2100"), new BigDecimal("3"), 0));
        BigDecimal traded = fills.get(fills.size() - 1).price;
        waitFor(() -> new BigDecimal(text(a.getWindow().getDecorView(), R.id.latestPrice)).compareTo(traded) == 0);
    }

    @Test
    public void marginPairShowsTheLeverageOfTheServedTokenConfig() throws Exception {
        // Config loads asynchronously; the screen needs the margin entry for BTC before it opens,
        // or it has no leverage to show.
        AppConfigManager.GetInstance().loadConfig();
        waitFor(() -> AppConfigManager.GetInstance().getMarginTokenItemByTokenId("BTC") != null);
        // The top bar's title tag shows the leverage from the served token config as "5X".
        TextView tag = ((TopBar) open("BTCUSDT").findViewById(R.id.topBar)).getTitleTag();
        assertEquals("5X", tag.getText().toString());
        assertEquals(View.VISIBLE, tag.getVisibility());
    }

    @Test
    public void chartTakesKlinesAndANewTradeMovesTheLastCandle() throws Exception {
        KlineExtActivity a = open("BTCUSDT");
        // The chart is the root view of the KlineFragment found among the activity's fragments.
        KlineChartView chart = (KlineChartView) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KlineFragment).findFirst().get().getView();
        waitFor(() -> !chart.getData().isEmpty());

        server.market.newAccount("t2");
        List<Market.Fill> fills = server.market.place(Market.order("t2", "BTCUSDT", "BUY", new BigDecimal("30400"), new BigDecimal("0.1"), 0));
        // Both sides go through float, so the same decimal gives the same float and == is exact.
        float traded = fills.get(fills.size() - 1).price.floatValue();
        waitFor(() -> {
            List<KLineEntity> data = chart.getData();
            return data.get(data.size() - 1).close == traded;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bookShowsDepthAndFollowsPrecision() throws Exception {
        KlineExtActivity a = open("BTCUSDT");
        LinearLayout rows = a.findViewById(R.id.layout_order);
        // Waits for 20 rows and for the first row to show the best ask at the default 0.01 step.
        waitFor(() -> rows.getChildCount() == 20 && firstAsk(rows).equals(bestAsk(null)));

        // The sell-amount title opens a sheet; choosing the cumulative format saves that mode in
        // MMKV for the spot coin type.
        a.findViewById(R.id.title_sell_amount).performClick();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        String cumulative = a.getString(R.string.string_cumulative_quantity_format, "BTC");
        clickText(sheet, cumulative);
        assertTrue(MMKVManager.getInstance().loadBookQuantityShowMode(COIN_TYPE.COIN_TYPE_BB.getCoinType()));
        assertEquals(cumulative, text(a.getWindow().getDecorView(), R.id.title_sell_amount));
        List<List<String>> asks = (List<List<String>>) server.market.depth("BTCUSDT", new BigDecimal("0.01"), 20).get("a");
        // In cumulative mode row 1 shows the first two ask levels added up: levels of 0.5 and 1.2
        // show as 1.7.
        BigDecimal twoLevels = new BigDecimal(asks.get(0).get(1)).add(new BigDecimal(asks.get(1).get(1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, twoLevels.compareTo(new BigDecimal(text(rows.getChildAt(1), R.id.item_amount_sell))));

        a.findViewById(R.id.title_decimal_num).performClick();
        View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // The popup is measured up to 600 px wide with an unbounded height, so all of its rows get
        // laid out.
        popup.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        clickText(popup, "10");
        assertEquals("10", text(a.getWindow().getDecorView(), R.id.title_decimal_num));
        // At step 10 the server merges the levels, so the first ask must equal the merged best ask
        // and be a multiple of 10 (its remainder by 10 has sign zero).
        waitFor(() -> firstAsk(rows).equals(bestAsk("10")));
        assertEquals(0, new BigDecimal(firstAsk(rows)).remainder(BigDecimal.TEN).signum());

        // Away to the intro tab and back: the book's view is rebuilt and keeps the chosen level.
        TabLayout tabs = a.findViewById(R.id.tab);
        ViewPager pages = a.findViewById(R.id.viewPager);
        // Tab 2 is the intro page; frames lets each switch finish so the pager really leaves the
        // book page and comes back.
        tabs.getTabAt(2).select();
        frames(pages);
        tabs.getTabAt(0).select();
        frames(pages);
        LinearLayout rebuilt = a.findViewById(R.id.layout_order);
        // The book's rows are a new view, yet it still shows prices at step 10.
        assertNotSame(rows, rebuilt);
        waitFor(() -> firstAsk(rebuilt).equals(bestAsk("10")));
    }

    /** Lets a pager finish its scroll: each frame draws it, which moves the scroll on. */
    private static void frames(ViewPager pager) {
        // Sixty frames of 16 ms advance the clock by about one second; computeScroll moves the
        // pager's scroller forward on each one.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /**
     * Unlike a text search, this walks the whole tree and clicks every TextView whose text equals
     * the label exactly; the view itself is clicked, not a parent, and nothing fails if no view
     * matches.
     */
    private static void clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), label);
        }
    }

    private static String firstAsk(LinearLayout rows) {
        // An empty book gives "" instead of throwing, so polls comparing it with bestAsk just keep
        // waiting.
        return rows.getChildCount() == 0 ? "" : text(rows.getChildAt(0), R.id.item_price_sell);
    }

    @SuppressWarnings("unchecked")
    private static String bestAsk(String step) {
        // A null step means the default 0.01; "a" holds the asks as [price, quantity] string
        // pairs, best first, and the first price is returned.
        Map<String, Object> depth = server.market.depth("BTCUSDT", new BigDecimal(step == null ? "0.01" : step), 20);
        return ((List<List<String>>) depth.get("a")).get(0).get(0);
    }

    @Test
    public void favouriteTogglesOnTheServer() throws Exception {
        // Creates a logged-in session for the user on the server and returns its cookie token,
        // which the app uses for the favourite calls.
        String token = StandInSession.session(server, "fav-user");
        KlineExtActivity a = open("ETHUSDT");
        View star = a.findViewById(R.id.title_bar_right_layout);

        star.performClick();
        // Each click toggles the favourite; the app's own state is awaited first, and then the
        // server's list is checked directly.
        waitFor(() -> AppConfigManager.GetInstance().isFavorite(pair("ETHUSDT")));
        assertTrue(favourites(token).contains("ETHUSDT"));
        star.performClick();
        waitFor(() -> !AppConfigManager.GetInstance().isFavorite(pair("ETHUSDT")));
        assertFalse(favourites(token).contains("ETHUSDT"));
    }

    private static String favourites(String token) throws Exception {
        // Queries the server with the session cookie alone, bypassing the app's cache; the raw
        // body is searched for the symbol.
        Request request = new Request.Builder().url(UrlsConfig.API_SERVER_URL + "mapi/user/favorite/list")
                .header("Cookie", StubServer.COOKIE + "=" + token).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void buyShowsTheContractTradeTabWithThePair() throws Exception {
        // Screens left started by other test classes would still take the sticky pair.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static field to null makes EventBus.getDefault() build a fresh bus holding
        // no sticky events or subscribers.
        bus.set(null, null);
        KlineExtActivity a = open("BTC-SWAP-USDT");
        // Buy on a contract pair finishes the market screen and leaves the pair as a sticky event
        // for the main screen.
        a.findViewById(R.id.btn_buy).performClick();
        assertTrue(a.isFinishing());
        MainActivity main = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the contract-trade tab may be checked; every other tab must be unchecked.
        for (LottieTabView tab : ((LottieTabLayout) main.findViewById(R.id.main_tab_layout)).getMenu()) {
            assertEquals(tab.getId() == R.id.main_contract_trade_tab, tab.isChecked());
        }
        // The tab's fragment is tagged with the tab's id as a string; its title shows the pair it
        // received.
        View tradeTab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab)).getView();
        assertEquals("BTC-SWAP-USDT", text(tradeTab, R.id.title_bar_text));
        // The sticky pair is removed once the main screen has used it, so a later screen does not
        // receive it again.
        assertEquals(null, EventBus.getDefault().getStickyEvent(CoinPairBean.class));
    }

    @Test
    public void indicatorParameterIsSavedAndReadBack() {
        KlineExtActivity kline = open("ETHUSDT");
        clickText(kline.findViewById(R.id.tab_kline), kline.getString(R.string.string_indicator_settings));
        Intent next = shadowOf(kline).getNextStartedActivity();
        IndicatorSettingsActivity a = start(IndicatorSettingsActivity.class, next);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Measuring with 0, 0 uses unspecified specs, which lets the list create its first row for
        // the layout below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        row.findViewById(R.id.rl_title).performClick();
        EditText first = row.findViewById(R.id.et_indicator_value);
        // A typed value is saved to IndicatorManager right away, and the row's summary shows "MA-7
        // " at its start.
        first.setText("7");
        assertEquals(7, IndicatorManager.getInstance().getParameters(IndicatorManager.MA).get(0).curValue);
        assertTrue(text(row, R.id.tv_indicator_set_value).startsWith("MA-7 "));

        // Reset puts the first MA parameter back to 5.
        row.findViewById(R.id.tv_reset).performClick();
        assertEquals(5, IndicatorManager.getInstance().getParameters(IndicatorManager.MA).get(0).curValue);
    }


    @Test
    public void fullScreenFromDepthShowsOnlyTheChartAndBackReturnsToDepth() {
        KlineExtActivity a = open("BTCUSDT");
        ActivityController<?> c = opened.get(0);
        ViewPager chartPages = a.findViewById(R.id.viewPagerKline);
        View chart = page(a, KlineFragment.class);
        View depth = page(a, DepthViewFragment.class);
        // Selecting the depth tab scrolls the chart pager so that the depth page's left edge is
        // its scroll offset.
        clickText(a.findViewById(R.id.tab_kline), a.getString(R.string.string_depth));
        frames(chartPages);
        assertEquals(depth.getLeft(), chartPages.getScrollX());

        a.findViewById(R.id.iv_full).performClick();
        // The full-screen button only requests landscape; the test then sets the qualifiers and
        // delivers the configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        frames(chartPages);
        // In landscape the pager moves to the chart page, the top bar and the lower pager are
        // hidden, and the landscape market header is shown.
        assertEquals(chart.getLeft(), chartPages.getScrollX());
        assertEquals(View.GONE, a.findViewById(R.id.topBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_market_land).getVisibility());

        // Back in full screen requests sensor portrait and returns to the depth page the user was
        // on before.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        frames(chartPages);
        assertEquals(depth.getLeft(), chartPages.getScrollX());
        assertEquals(View.VISIBLE, a.findViewById(R.id.topBar).getVisibility());
        // In portrait the chart pager goes back to its fixed height of 300 dp.
        assertEquals(PixelUtils.dp2px(300), a.findViewById(R.id.viewPagerKline).getLayoutParams().height);
    }

    private static View page(KlineExtActivity a, Class<?> type) {
        // Root view of the first fragment of that type; get() throws if the screen holds none.
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void shareJoinsTheQrStripToTheCaptureAndSaves() throws Exception {
        KlineExtActivity a = open("BTCUSDT");
        // Sharing needs the share config, which loads asynchronously.
        waitFor(() -> ShareConfigUtils.getShareConfig() != null);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((TopBar) a.findViewById(R.id.topBar)).getRightImg2().performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The saved image is named after the hex hashCode of the share URL and placed in the cache
        // directory.
        Bitmap shared = BitmapFactory.decodeFile(a.getCacheDir() + "/kline_share_"
                + Integer.toHexString(ShareConfigUtils.getShareConfig().getOpenUrl().hashCode()) + ".png");
        View root = a.getWindow().getDecorView();
        // The image is the captured window with an 80 dp strip added, so its height is the decor
        // height plus 80 dp.
        assertEquals(root.getHeight() + PixelUtils.dp2px(80), shared.getHeight());
        // Item 2 of the share dialog saves the image, and the screen confirms with a toast.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(a.getString(R.string.string_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredOptionShowsItsSettlement() throws Exception {
        // The JsonObject belongs to the served symbol, so editing it below changes what the server
        // sends.
        JsonObject option = server.market.symbol("BTC0628CS30000").getAsJsonObject("baseTokenOption");
        KlineExtActivity live = open("BTC0628CS30000");
        // A live option shows the whole days left until delivery.
        waitFor(() -> text(live.getWindow().getDecorView(), R.id.option_delivery_time).matches("Delivery in \\d+d"));
        BigDecimal index = new BigDecimal((String) server.market.ticker("BTCUSDT").get("c"));
        // Before settlement the exercise point shows the index, which is the BTCUSDT last price.
        waitFor(() -> text(live.getWindow().getDecorView(), R.id.option_exercise_point).matches("[\\d.]+")
                && index.compareTo(new BigDecimal(text(live.getWindow().getDecorView(), R.id.option_exercise_point))) == 0);

        // A settlement two minutes in the past, as an epoch-millisecond string, makes the option
        // expired for the next screen.
        option.addProperty("settlementDate", String.valueOf(System.currentTimeMillis() - 120_000));
        KlineExtActivity settled = open("BTC0628CS30000");
        View root = settled.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.option_delivery_time).equals(settled.getString(R.string.string_option_over_delivery)));
        // Once expired, the title turns into the delivery price while the value stays the index.
        assertEquals(text(root, R.id.option_exercise_point_title), settled.getString(R.string.string_option_delivery_price));
        assertEquals(0, new BigDecimal(text(root, R.id.option_exercise_point)).compareTo(index));
    }

    private static CoinPairBean pair(String symbolId) {
        // Parses the served symbol again on every call, so a test can change the returned bean
        // without touching the server's data.
        return HttpUtils.GSON.fromJson(server.market.symbol(symbolId), CoinPairBean.class);
    }

    @Test
    public void aDropDownListHighlightsThePickedRowWhenOpenedAgain() throws Exception {
        KlineExtActivity a = open("BTCUSDT");
        View anchor = a.findViewById(R.id.title_decimal_num);
        // The selection callback is a no-op; only the highlight is checked.
        PopWindowList list = new PopWindowList(a, (content, position) -> { });
        list.setAdapter(Arrays.asList("0.01", "0.1", "1"));
        list.showPopList(anchor, 0, 0);
        View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = popup.findViewById(R.id.recyclerView);
        layOut(popup);
        // Clicking row 1 records it as picked; after the list is shown again and laid out again,
        // that row's text must be blue.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.showPopList(anchor, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(popup);
        assertEquals(a.getColor(R.color.blue), ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_content)).getCurrentTextColor());
    }

    private static void layOut(View popup) {
        // At most 600 px wide with an unbounded height, so every row is created and laid out.
        popup.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
    }

    @Test
    public void optionPairWithoutOptionDetailsOpens() {
        CoinPairBean option = pair("BTC0628CS30000");
        // With no option details at all, the screen must still open and show the symbol.
        option.baseTokenOption = null;
        KlineExtActivity a = start(KlineExtActivity.class, new Intent().putExtra("symbols", option));
        assertEquals("BTC0628CS30000", text(a.getWindow().getDecorView(), R.id.coinPairName));
    }

    @Test
    public void optionWithAnUnreadableSettlementDateKeepsItsPerSecondRedraw() throws Exception {
        CoinPairBean option = pair("BTC0628CS30000");
        // With a blank settlement date the screen must still show the index and keep its
        // per-second refresh.
        option.baseTokenOption.settlementDate = "";
        KlineExtActivity a = start(KlineExtActivity.class, new Intent().putExtra("symbols", option));
        View root = a.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.option_exercise_point).matches("[\\d.]+"));
        // Each second's tick writes the index title again; clear it and wait for the next one.
        ((TextView) root.findViewById(R.id.option_exercise_point_title)).setText("");
        waitFor(() -> text(root, R.id.option_exercise_point_title).startsWith(a.getString(R.string.string_exercise_point)));
    }

    @Test
    public void bookShowsDepthAgainAfterTheScreenIsRecreated() throws Exception {
        open("BTCUSDT");
        ActivityController<?> c = opened.get(0);
        // recreate builds a new activity; c.get() returns the new one, whose book must fill again.
        c.recreate();
        LinearLayout rows = c.get().findViewById(R.id.layout_order);
        waitFor(() -> rows.getChildCount() == 20 && firstAsk(rows).equals(bestAsk(null)));
    }

    @Test
    public void indicatorEditAfterResetIsSaved() {
        View row = indicatorRow();
        // Editing right after a reset must still reach IndicatorManager.
        row.findViewById(R.id.tv_reset).performClick();
        EditText first = row.findViewById(R.id.et_indicator_value);
        first.setText("8");
        assertEquals(8, IndicatorManager.getInstance().getParameters(IndicatorManager.MA).get(0).curValue);
    }

    @Test
    public void indicatorParameterSetToZeroIsSavedEmptyAndHidden() {
        View row = indicatorRow();
        ((EditText) row.findViewById(R.id.et_indicator_value)).setText("0");
        assertEquals("", text(row, R.id.et_indicator_value));
        assertFalse(((android.widget.CheckBox) row.findViewById(R.id.cb_can_show)).isChecked());
        assertFalse(IndicatorManager.getInstance().getParameters(IndicatorManager.MA).get(0).isChecked);
        assertTrue(text(row, R.id.tv_indicator_set_value).startsWith("MA-10 "));
    }

    /** The MA row of the indicator settings, opened from the market screen and expanded. */
    private View indicatorRow() {
        KlineExtActivity kline = open("ETHUSDT");
        clickText(kline.findViewById(R.id.tab_kline), kline.getString(R.string.string_indicator_settings));
        IndicatorSettingsActivity a = start(IndicatorSettingsActivity.class, shadowOf(kline).getNextStartedActivity());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The first row is the MA indicator; clicking its title expands it to show the parameter
        // fields.
        View row = list.getChildAt(0);
        row.findViewById(R.id.rl_title).performClick();
        return row;
    }

    @Test
    public void screenshotSavedToTheMediaStoreOpensTheShareDialog() throws Exception {
        // Removing openUrl from the served share config makes the screen load a config without a
        // URL.
        server.market.data.getAsJsonObject("shareConfig").remove("openUrl");
        KlineExtActivity a = open("BTCUSDT");
        waitFor(() -> ShareConfigUtils.getShareConfig() != null && ShareConfigUtils.getShareConfig().getOpenUrl() == null);
        takeScreenshot(a);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The share config is stored outside the screen, so it is cleared here to make the next
        // screen ask the server again.
        ShareConfigUtils.saveShareConfig(null); // kept app-wide: the next screen asks the server again
    }

    @Test
    public void screenshotWithAnOpenUrlBuildsTheQrShareOnTheUiThread() throws Exception {
        KlineExtActivity a = open("BTCUSDT");
        waitFor(() -> ShareConfigUtils.getShareConfig() != null && ShareConfigUtils.getShareConfig().getOpenUrl() != null);
        takeScreenshot(a);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Shown from the UI thread, not from the media observer's thread.
        assertSame(Looper.getMainLooper(), dialog.getWindow().getDecorView().getHandler().getLooper());
    }

    /** A new image with a screenshot's path lands in the media store, which tells its observers. */
    private static void takeScreenshot(Activity a) {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A path under Screenshots with the current time makes the row look like a fresh
        // screenshot.
        MediaStoreStandIn.path = "/storage/emulated/0/Pictures/Screenshots/Screenshot_1.png";
        MediaStoreStandIn.taken = System.currentTimeMillis();
        // Registers the provider under the media store's authority, and notifyChange on the
        // external images URI tells the screen's observer.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        a.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    /** The media store's image table with one row; like the platform's since Android 11, it refuses a LIMIT in the sort order. */
    public static class MediaStoreStandIn extends ContentProvider {
        static String path;
        static long taken;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A sort order that contains "limit", in any case, is refused with
            // IllegalArgumentException.
            if (sortOrder != null && sortOrder.toLowerCase().contains("limit")) throw new IllegalArgumentException("Invalid token limit");
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, taken});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // The remaining methods do nothing: nothing is inserted, deleted or updated, and no
            // type is given.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
