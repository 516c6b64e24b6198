/*
 * Tests the home tab of the main screen and the search screen against a StubServer whose data
 * (symbols, config, banners, announcements, a matching market) a test can change mid-run. setUp
 * starts the server and waits until the app config holds the four symbols and the announcement
 * link; openHome then builds MainActivity and waits for the home tab's first loads. Replies arrive
 * asynchronously, so tests move prices by placing orders into server.market and poll the views
 * with waitFor until the change shows. tearDown destroys the screen, unsubscribes the tickers,
 * releases QuoteApi and stops the server, in that order. The cells, price and rankedPrice helpers
 * read the symbol pager and ranking list straight from their child views.
 */
package io.bhex.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StandInSession.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.bhex.app.R;
import io.bhex.app.main.ui.HomeFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.main.ui.SearchActivity;
import io.bhex.app.trade.ui.PerpetualContractTradeFragment;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import stub.server.Market;
import stub.server.StandInSession;
import stub.server.StubServer;

/** The home tab and the search screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Started fresh for each test; its market's data is what the app loads.
     */
    private StubServer server;
    /**
     * Set only by openHome, so tearDown skips destroying a screen that a test such as the search
     * test never built.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start(StubServer.DEFAULT_DATA);
        AppConfigManager.GetInstance().loadConfig();
        // Waiting here lets tests read the symbol list and config without racing the asynchronous
        // load; 4 is the symbol count of the default data.
        waitFor(() -> AppConfigManager.GetInstance().getSymbolList().size() == 4 && AppConfigManager.GetInstance().getAnnouncementMoreUrl() != null);
    }

    @After
    public void tearDown() {
        // A destroyed home tab leaves the quote socket alone, even if a late reply comes in.
        if (main != null) main.pause().stop().destroy();
        // Runs after the screen is destroyed and before the server stops, so no ticker
        // subscription of this test stays on the static QuoteApi for the next one.
        QuoteApi.UnSubTickers();
        QuoteApi.release();
        server.stop();
    }

    /** The home tab of a started main screen (its first tab), with its first loads (notices, banners, prices) done. */
    private View openHome() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Main-screen fragments are tagged with the string form of their tab's id, which is how
        // every test here finds them.
        Fragment home = main.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home_tab));
        View root = home.getView();
        // The Banner's first child is taken as its ViewPager; an adapter being set on it is the
        // sign that banners loaded.
        ViewPager bannerPages = (ViewPager) ((Banner) root.findViewById(R.id.banner)).getChildAt(0);
        // The digits-and-dots match on the first cell's price rules out empty or non-numeric text
        // shown before a ticker arrives.
        waitFor(() -> notices(root).getChildCount() > 0 && bannerPages.getAdapter() != null
                && price(root, 0).getText().toString().matches("[0-9.]+"));
        return root;
    }

    private static ViewFlipper notices(View root) {
        // The notice view's first child is the flipper holding one TextView per announcement.
        return (ViewFlipper) ((ViewGroup) root.findViewById(R.id.notice)).getChildAt(0);
    }

    /** The recommended symbol cells of the pager's pages, in page order. */
    private static List<View> cells(View root) {
        ViewPager pager = root.findViewById(R.id.symbolsVp);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        // Pager children may not be in page order, so they are sorted by left edge; pages at left
        // 480 and 0 give the page at 0 first, making cell 0 the first cell of the first page.
        pages.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        List<View> cells = new ArrayList<>();
        for (View page : pages) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) cells.add(((ViewGroup) page).getChildAt(i));
        }
        return cells;
    }

    private static TextView price(View root, int index) {
        List<View> cells = cells(root);
        // Returns a new empty TextView when the cell does not exist yet, so polling lambdas can
        // read its text before the pager fills instead of going out of range.
        return cells.size() > index ? cells.get(index).findViewById(R.id.item_price1) : new TextView(root.getContext());
    }

    /** The price in the shown spot ranking's row of a symbol, "" while it has none. */
    private static String rankedPrice(View root, String name) {
        RecyclerView list = root.findViewById(R.id.ranking_list);
        // Only rows attached to the RecyclerView are searched, so a symbol scrolled out of view
        // also reads as "".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.row_name)).getText().toString().equals(name)) {
                return ((TextView) row.findViewById(R.id.row_price)).getText().toString();
            }
        }
        return "";
    }

    /** Sells BTC of the account "u1" down to the price and gives the last fill's price as the ranking shows it. */
    private String sellBtc(String price) {
        // Sells 0.3 BTC with a limit of the given price; the "u1" account must already exist
        // through newAccount.
        List<Market.Fill> fills = server.market.place(Market.order("u1", "BTCUSDT", "SELL", new BigDecimal(price), new BigDecimal("0.3"), 0));
        return Market.plain(fills.get(fills.size() - 1).price);
    }

    @Test
    public void homeShowsTheStandInsContentAndLivePrices() throws Exception {
        View root = openHome();
        ViewPager bannerPages = (ViewPager) ((Banner) root.findViewById(R.id.banner)).getChildAt(0);
        // One banner page per banner in the server data.
        assertEquals(server.market.array("banners").size(), bannerPages.getAdapter().getCount());
        assertEquals("Maintenance on Sunday 02:00 UTC", ((TextView) notices(root).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.moreNotice).getVisibility());
        RecyclerView shortcuts = root.findViewById(R.id.home_ads_recyclerview);
        // The shortcut list gets its adapter later than the loads openHome waits for.
        waitFor(() -> shortcuts.getAdapter() != null);
        assertEquals(server.market.array("indexModules").size(), shortcuts.getAdapter().getItemCount());
        MainActivity activity = (MainActivity) root.getContext();
        shortcuts.getChildAt(0).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        bannerPages.getChildAt(0).performClick();
        // A banner click opens a page whose "url" extra is API_SERVER_URL followed by the banner's
        // directUrl.
        assertEquals(UrlsConfig.API_SERVER_URL + Market.str(server.market.array("banners").get(0).getAsJsonObject(), "directUrl"),
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        RecyclerView spotRanking = root.findViewById(R.id.ranking_list);
        waitFor(() -> spotRanking.getAdapter().getItemCount() == 2);
        assertEquals(2, spotRanking.getAdapter().getItemCount());
        ViewPager symbols = root.findViewById(R.id.symbolsVp);
        // All four default symbols fit on a single pager page.
        assertEquals(1, symbols.getAdapter().getCount());
        TextView btc = price(root, 0);
        assertEquals("BTC/USDT", ((TextView) ((View) btc.getParent()).findViewById(R.id.item_coinpair)).getText().toString());
        String before = btc.getText().toString();

        server.market.newAccount("u1");
        List<Market.Fill> fills = server.market.place(Market.order("u1", "BTCUSDT", "BUY", new BigDecimal("30100"), new BigDecimal("0.3"), 0));
        // setScale(2) matches the two decimals the cell shows, so a fill at 30100 is compared as
        // "30100.00"; it throws if the price has more than two decimals.
        BigDecimal last = fills.get(fills.size() - 1).price.setScale(2);
        // The old text is captured first, so the wait ends only once the ticker from this buy has
        // reached the cell.
        waitFor(() -> !price(root, 0).getText().toString().equals(before));

        assertEquals(last.toPlainString(), price(root, 0).getText().toString());
        assertNotEquals(before, price(root, 0).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheAnnouncementsAndTheRanking() throws Exception {
        View root = openHome();
        // The default data holds two announcements.
        assertEquals(2, notices(root).getChildCount());
        // A ranked price must be shown before selling, so the later equality proves a reload
        // rather than the first load.
        waitFor(() -> !rankedPrice(root, "BTC/USDT").isEmpty());
        server.market.newAccount("u1");
        String last = sellBtc("29900");
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "Refreshed");
        notice.addProperty("directUrl", "");
        server.market.array("announcements").add(notice);

        View refresh = root.findViewById(R.id.smartRefresh);
        // Performs a pull-down gesture on the refresh layout, which should reload notices and
        // ranking together.
        StandInSession.pullDown(refresh);
        // Three notices means the appended one arrived; the ranked price equal to the sell's last
        // fill shows the ranking reloaded too.
        waitFor(() -> notices(root).getChildCount() == 3 && rankedPrice(root, "BTC/USDT").equals(last));

        assertEquals("Refreshed", ((TextView) notices(root).getChildAt(2)).getText().toString());
        assertTrue(price(root, 0).getText().toString().matches("[0-9.]+"));
        assertEquals(last, rankedPrice(root, "BTC/USDT"));
    }

    @Test
    public void rankingReloadsWhenItsTabOrTheHomeTabIsShownAgain() throws Exception {
        View root = openHome();
        waitFor(() -> !rankedPrice(root, "BTC/USDT").isEmpty());
        server.market.newAccount("u1");
        // The tab layout's first child holds one view per ranking tab.
        ViewGroup rankingTabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tab)).getChildAt(0);

        String last = sellBtc("29900");
        // Switching to the second ranking tab and back to the first is what should fetch the
        // ranking again.
        rankingTabs.getChildAt(1).performClick();
        rankingTabs.getChildAt(0).performClick();
        waitFor(() -> rankedPrice(root, "BTC/USDT").equals(last));
        assertEquals(last, rankedPrice(root, "BTC/USDT"));

        // A lower sell than before gives a last price different from the previous step, so the
        // next equality can only come from a new load.
        String next = sellBtc("29800");
        // Leaving the home tab for the contract tab and coming back should also reload the
        // ranking.
        main.get().findViewById(R.id.main_contract_trade_tab).performClick();
        main.get().findViewById(R.id.main_home_tab).performClick();
        waitFor(() -> rankedPrice(root, "BTC/USDT").equals(next));
        assertEquals(next, rankedPrice(root, "BTC/USDT"));
    }

    @Test
    public void moreShowsWhenTheConfigArrivesAfterTheHomeTabIsBuilt() throws Exception {
        // As on a first start, no link is kept when the home tab is built; the server has one.
        JsonObject config = server.market.data.getAsJsonObject("config");
        // The link is removed on the server and the config reloaded until the app holds null, then
        // restored only on the server, so the home tab can learn of it only after being built.
        JsonElement more = config.remove("announcementMoreUrl");
        AppConfigManager.GetInstance().loadConfig();
        waitFor(() -> AppConfigManager.GetInstance().getAnnouncementMoreUrl() == null);
        config.add("announcementMoreUrl", more);

        View root = openHome();
        // The "more" view must turn visible once the late config reaches the already-built tab.
        waitFor(() -> root.findViewById(R.id.moreNotice).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.moreNotice).getVisibility());
    }

    @Test
    public void symbolPagerDropsStalePagesAndCellsWhenTheListShrinks() throws Exception {
        View root = openHome();
        List<CoinPairBean> all = AppConfigManager.GetInstance().getSymbolList();
        List<CoinPairBean> seven = new ArrayList<>(all);
        // Seven symbols: the four loaded ones plus the first three again.
        seven.addAll(all.subList(0, 3));
        HomeFragment home = (HomeFragment) ((MainActivity) root.getContext()).getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.main_home_tab));
        // Growing to seven symbols forces a second page before shrinking back to four, which is
        // where stale pages or cells could remain.
        home.showSymbolVp(seven);
        home.showSymbolVp(new ArrayList<>(all));

        // Runs the UI work posted on the main looper before the pager is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) root.findViewById(R.id.symbolsVp)).getAdapter().getCount());
        // Four cells means no cell from the seven-symbol list is left.
        assertEquals(4, cells(root).size());
    }

    @Test
    public void everyMarketOffHidesTheRankingTabs() throws Exception {
        JsonObject functions = server.market.data.getAsJsonObject("functions");
        // Sets the exchange, future and option flags to true, the setting this test expects to
        // hide the ranking tabs.
        for (String market : new String[]{"exchange", "future", "option"}) functions.addProperty(market, true);
        BasicFunctionsUtil.requestBasicFunctionsConfig();
        // Waits until the app has fetched the changed flags before the home tab is built.
        waitFor(() -> BasicFunctionsUtil.getBasicFunctionsConfig().isOption());

        View root = openHome();
        assertEquals(View.GONE, root.findViewById(R.id.tab).getVisibility());
    }

    @Test
    public void searchFiltersSymbolsAndOpensTheKline() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        // Unfiltered, the list shows all four symbols.
        assertEquals(4, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.search_edit)).setText("eth/u");
        // "eth/u" leaves only the ETH/USDT pair.
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list at 480 by 800 gives it attached rows that can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        list.getChildAt(0).performClick();
        Intent kline = shadowOf(search).getNextStartedActivity();
        assertEquals("io.bhex.app.kline.ui.KlineExtActivity", kline.getComponent().getClassName());
        // The clicked pair travels as the serializable "symbols" extra of the kline screen.
        assertEquals("ETHUSDT", ((CoinPairBean) kline.getSerializableExtra("symbols")).getSymbolId());
        ((EditText) search.findViewById(R.id.search_edit)).setText("xyz");
        // A query matching no symbol shows the empty view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty).getVisibility());
    }

    @Test
    public void homeAndTheContractTabBothFollowTheirSharedTickerThroughTabSwitches() throws Exception {
        View root = openHome();
        MainActivity activity = (MainActivity) root.getContext();
        // Switching contract, home, contract first has both fragments created and each hidden at
        // least once before prices move.
        activity.findViewById(R.id.main_contract_trade_tab).performClick();
        activity.findViewById(R.id.main_home_tab).performClick();
        activity.findViewById(R.id.main_contract_trade_tab).performClick();
        PerpetualContractTradeFragment contract = (PerpetualContractTradeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab));
        String swap = "BTC-SWAP-USDT";
        // Compares the server's ticker "c" value with the last price of the contract book entry at
        // BOOK_LIST_DEFAULT_NUM.
        BooleanSupplier contractFollows = () -> sameNumber((String) server.market.ticker(swap).get("c"),
                contract.getBookListData().get(PerpetualContractTradeFragment.BOOK_LIST_DEFAULT_NUM).getLastPrice());
        // An order from Market.MARKET_USER moves the swap's price.
        server.market.place(Market.order(Market.MARKET_USER, swap, "BUY", new BigDecimal("30100"), BigDecimal.ONE, 0));
        waitFor(contractFollows);
        assertTrue(contractFollows.getAsBoolean());

        activity.findViewById(R.id.main_home_tab).performClick();
        // This sell happens while the contract tab is hidden, so the check below needs both the
        // hidden contract tab and the shown home tab to follow it.
        server.market.place(Market.order(Market.MARKET_USER, swap, "SELL", new BigDecimal("29900"), BigDecimal.ONE, 0));
        String last = (String) server.market.ticker(swap).get("c");
        // The third recommended cell is where the test expects the swap's price on the home tab.
        waitFor(() -> contractFollows.getAsBoolean() && sameNumber(last, price(root, 2).getText().toString()));
        assertTrue(sameNumber(last, price(root, 2).getText().toString()));
        assertTrue(contractFollows.getAsBoolean());
    }

    private static boolean sameNumber(String a, String b) {
        // The pattern check comes first, so non-numeric text in b returns false instead of
        // throwing from BigDecimal; compareTo ignores scale, so "30100" equals "30100.00".
        return b.matches("[0-9.]+") && new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
    }
}
