package io.bhex.app.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.server.StandInSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import io.bhex.app.R;
import io.bhex.app.point.ui.BuyPointCardActivity;
import io.bhex.app.point.ui.BuyPointCardSuccessActivity;
import io.bhex.app.point.ui.PointCardActivity;
import io.bhex.app.point.ui.PointCardFlowActivity;
import io.bhex.app.point.ui.PointCardListActivity;
import io.bhex.app.point.ui.PointCardRuleActivity;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.point.PointCardApi;
import io.bhex.sdk.point.bean.AppPointCardListResponse;
import io.bhex.sdk.point.bean.BuyPointResponse;
import stub.server.StandInSession;
import stub.server.StubServer;

/** Point cards through the app's screens against the server stand-in, with a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PointCardTest {
    private StandInSession standIn;
    private StubServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInSession();
        server = standIn.server;
        userId = standIn.userId;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass such as
     * EditText.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The pay button ignores a click within half a second of the last one. */
    private static void pay(Activity a) {
        // Advancing the main looper's clock by one second puts more than the half-second guard
        // between this click and any earlier one, so back-to-back calls in one test each get
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.findViewById(R.id.p_pay_btn).performClick();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    private BigDecimal usdt() {
        return server.market.balance(userId, "USDT").free;
    }

    /** Opens the buy screen from the pack list's second row (1000 points for 95 USDT). */
    private BuyPointCardActivity openBuyScreen() throws Exception {
        PointCardListActivity packs = Robolectric.buildActivity(PointCardListActivity.class).setup().get();
        waitFor(() -> list(packs.getWindow().getDecorView()).getChildCount() == 2);
        RecyclerView rv = list(packs.getWindow().getDecorView());
        rv.getChildAt(1).findViewById(R.id.btn_buy).performClick();
        // The click only records the Intent on the shadow; building the buy activity from it
        // passes the chosen pack's extras along.
        Intent next = shadowOf(packs).getNextStartedActivity();
        assertEquals(BuyPointCardActivity.class.getName(), next.getComponent().getClassName());
        BuyPointCardActivity buy = Robolectric.buildActivity(BuyPointCardActivity.class, next).setup().get();
        // The available balance reads 10000 only after the balance reply arrives; returning
        // earlier would run the price and balance checks against an empty field.
        waitFor(() -> text(buy, R.id.p_balance_available).contains("10000"));
        return buy;
    }

    @Test
    public void buyingAPackDebitsThePayTokenAndCreditsPoints() throws Exception {
        BuyPointCardActivity buy = openBuyScreen();
        assertEquals("1000 points", text(buy, R.id.p_name));
        ((EditText) buy.findViewById(R.id.p_buy_num_edit)).setText("3");
        // 3 packs at 95 USDT each gives 3 × 95 = 285, shown with eight decimals.
        assertEquals(buy.getString(R.string.string_format_need_pay, "285.00000000", "USDT"), text(buy, R.id.p_pay));
        // Agreeing to the protocol is what enables the pay button, as the next line checks.
        buy.findViewById(R.id.protocol_linea).performClick();
        assertTrue(buy.findViewById(R.id.p_pay_btn).isEnabled());
        pay(buy);
        // The buy screen finishes once the purchase reply arrives, after starting the success
        // screen.
        waitFor(buy::isFinishing);

        Intent done = shadowOf(buy).getNextStartedActivity();
        assertEquals(BuyPointCardSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The result passed to the success screen carries 3 × 1000 = 3000 points.
        assertEquals("3000", ((BuyPointResponse) done.getSerializableExtra("buyResult")).getPointQuantity());
        assertEquals(0, usdt().compareTo(new BigDecimal("9715")));

        // The holdings screen lists a single card whose value is the 3000 points just bought.
        PointCardActivity mine = Robolectric.buildActivity(PointCardActivity.class).setup().get();
        waitFor(() -> list(mine.getWindow().getDecorView()).getChildCount() == 1);
        assertEquals("3000", ((TextView) list(mine.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.item_value)).getText());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.pay_btn).getVisibility());
        // On this screen the title bar's right side opens the flow history and the pay button
        // reopens the pack list.
        mine.findViewById(R.id.title_bar_right_layout).performClick();
        assertEquals(PointCardFlowActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.pay_btn).performClick();
        assertEquals(PointCardListActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a pull to refresh brings a shorter list, a row's buy button opens that row's pack. */
    @Test
    public void buyAfterARefreshOpensTheRefreshedRowsPack() throws Exception {
        PointCardListActivity packs = Robolectric.buildActivity(PointCardListActivity.class).setup().get();
        RecyclerView rv = list(packs.getWindow().getDecorView());
        waitFor(() -> rv.getChildCount() == 2);
        server.market.array("pointCardPacks").remove(0);
        View refresh = packs.findViewById(R.id.swipeRefresh);
        StandInSession.pullDown(refresh);
        waitFor(() -> rv.getChildCount() == 1);

        // Row 0 must now open the refreshed list's first pack, not the pack that held row 0 before
        // the refresh.
        rv.getChildAt(0).findViewById(R.id.btn_buy).performClick();
        Intent next = shadowOf(packs).getNextStartedActivity();
        assertEquals("1000 points", ((AppPointCardListResponse.PointCardTypeBean) next.getSerializableExtra("pointPack")).getName());
    }

    @Test
    public void buyChecksStopWithTheirToasts() throws Exception {
        BuyPointCardActivity buy = openBuyScreen();
        EditText count = buy.findViewById(R.id.p_buy_num_edit);
        View pay = buy.findViewById(R.id.p_pay_btn);

        // The checks run in order, and an empty count stops first with the hint to enter a count.
        count.setText("");
        pay(buy);
        assertEquals(buy.getString(R.string.string_hint_input_point_card), ShadowToast.getTextOfLatestToast());

        count.setText("2");
        // Without agreement the button is disabled, yet performClick still runs its listener,
        // which reaches the protocol check and its toast.
        assertFalse(pay.isEnabled());
        pay(buy);
        assertEquals(buy.getString(R.string.hint_must_agree_pointcard_protocol), ShadowToast.getTextOfLatestToast());

        // 200 × 95 = 19000 USDT exceeds the 10000 available, so the balance check fails, the
        // screen stays open and the ledger is untouched.
        buy.findViewById(R.id.protocol_checkbox).performClick();
        count.setText("200");
        pay(buy);
        assertEquals(buy.getString(R.string.string_insufficient_balance), ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(0, usdt().compareTo(new BigDecimal("10000")));

        // On the buy screen the title bar's right side opens the rules page, whose text is awaited
        // because it arrives later.
        buy.findViewById(R.id.title_bar_right_layout).performClick();
        PointCardRuleActivity rule = Robolectric.buildActivity(PointCardRuleActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
        waitFor(() -> text(rule, R.id.rule_text).startsWith("Points pay trading fees"));
    }

    /** 21 purchases: the history's first page holds 20 rows, the next one row, and then paging ends. */
    @Test
    public void historyPagesByLastFlowIdAndStopsOnAShortPage() throws Exception {
        // A one-slot array lets the anonymous listener count successes from inside its callback.
        int[] bought = {0};
        for (int i = 0; i < 21; i++) {
            PointCardApi.requestBuyPointCard("", "", "1", "USDT", "1", "", new SimpleResponseListener<BuyPointResponse>() {
                @Override
                public void onSuccess(BuyPointResponse r) {
                    bought[0]++;
                }
            });
        }
        waitFor(() -> bought[0] == 21);

        PointCardFlowActivity flow = Robolectric.buildActivity(PointCardFlowActivity.class).setup().get();
        Fragment detail = flow.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = list(detail.getView());
        // The first page holds 20 rows, and the >= keeps the wait from missing the moment the
        // count passes 20.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 20);
        // Scrolling to the last row triggers the load of the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> ((io.bhex.app.point.adapter.PointBalanceListAdapter) rv.getAdapter()).getData().size() == 21);
        // The 21st row, alone on the second page, shows the change of a single purchase, +100.
        assertEquals("+100", ((io.bhex.app.point.adapter.PointBalanceListAdapter) rv.getAdapter()).getData().get(20).getChange());
        // The adapter's last item is its load-more footer, which reads "No more data" once the
        // one-row page ends the paging.
        int footer = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(footer);
        waitFor(() -> rv.findViewHolderForAdapterPosition(footer) != null
                && "No more data".contentEquals(((TextView) rv.findViewHolderForAdapterPosition(footer).itemView).getText()));

        // The second tab attaches a second fragment that lists the purchase records.
        flow.findViewById(R.id.tab_b).performClick();
        waitFor(() -> flow.getSupportFragmentManager().getFragments().size() == 2
                && list(flow.getSupportFragmentManager().getFragments().get(1).getView()).getAdapter() != null);
        RecyclerView records = list(flow.getSupportFragmentManager().getFragments().get(1).getView());
        assertEquals("100 points", ((io.bhex.app.point.adapter.PointBuyRecordAdapter) records.getAdapter()).getData().get(0).getName());
    }
}
