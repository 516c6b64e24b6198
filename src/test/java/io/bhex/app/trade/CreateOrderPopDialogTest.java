package io.bhex.app.trade;

import static stub.server.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.point.ui.PointCardRuleActivity;
import io.bhex.app.trade.ui.CreateOrderPopDialog;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import stub.server.StandInSession;

/** Closing an option holding through CreateOrderPopDialog against the stand-in's option book. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderPopDialogTest {
    private static final String OPTION = "BTC0628CS30000";
    private StandInSession standIn;
    private Activity host;
    /**
     * Index 0 counts showLoading calls and index 1 counts hideLoading calls.
     */
    private final int[] loading = new int[2];

    @Before
    public void setUp() throws Exception {
        standIn = new StandInSession();
        AppConfigManager.GetInstance().loadConfig();
        // The dialog looks the symbol up in the config, so the option must be loaded first.
        waitFor(() -> AppConfigManager.GetInstance().getSymbolInfoById(OPTION) != null);
        // Any activity can serve as the dialog's host.
        host = Robolectric.buildActivity(PointCardRuleActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Ticker subscriptions are dropped before the server stops.
        QuoteApi.UnSubTickers();
        standIn.stop();
    }

    private OptionHoldOrderResponse.OptionHoldOrderBean holding(String symbolId) {
        OptionHoldOrderResponse.OptionHoldOrderBean b = new OptionHoldOrderResponse.OptionHoldOrderBean();
        b.symbolId = symbolId;
        b.symbolName = symbolId;
        // Position and available position are both 5, which is the ceiling the amount check tests
        // against.
        b.position = "5";
        b.availPosition = "5";
        b.quoteTokenId = "USDT";
        b.quoteTokenName = "USDT";
        return b;
    }

    /** Opens the sheet on the holding and returns its limit page. */
    private android.view.View open(String symbolId) {
        new CreateOrderPopDialog(host, holding(symbolId), new CreateOrderPopDialog.OnLoadingObserver() {
            @Override
            public void showLoading() {
                loading[0]++;
            }

            @Override
            public void hideLoading() {
                loading[1]++;
            }
        }).ShowDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        // Idling lets the ViewPager create its pages before page 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewPager) d.findViewById(R.id.createOrderVp)).getChildAt(0);
    }

    private String position() throws InterruptedException {
        String[] pos = {null};
        HttpUtils.getInstance().doGet(Urls.API_OPTION_HOLD_ORDERS, null, new SimpleResponseListener<OptionHoldOrderResponse>() {
            @Override
            public void onSuccess(OptionHoldOrderResponse r) {
                // Reads the first holding's position, and the wait below returns as soon as it is
                // set.
                pos[0] = r.array.get(0).position;
            }
        });
        waitFor(() -> pos[0] != null);
        return pos[0];
    }

    @Test
    public void limitCloseOfPartReducesTheHolding() throws Exception {
        android.view.View page = open(OPTION);
        TextView price = page.findViewById(R.id.edit_price);
        // The price field is first filled from the option's quote, and the test then overwrites
        // it.
        waitFor(() -> price.length() > 0);
        price.setText("900");
        ((TextView) page.findViewById(R.id.edit_amount)).setText("2");
        // 2 × 900 gives 1800.0 USDT from the close.
        assertEquals("1800.0 USDT", ((TextView) page.findViewById(R.id.get_option_money)).getText().toString());
        page.findViewById(R.id.btn_create_order).performClick();
        waitFor(() -> host.getString(R.string.string_create_order_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One request went out, so loading was shown once and hidden once.
        assertEquals(1, loading[0]);
        assertEquals(1, loading[1]);
        assertEquals("3", position());
    }

    @Test
    public void checksStopBeforeTheServer() throws Exception {
        android.view.View page = open(OPTION);
        ((TextView) page.findViewById(R.id.edit_price)).setText("900");
        ((TextView) page.findViewById(R.id.edit_amount)).setText("6");
        // 6 exceeds the 5 available, so the check stops before any request, as the zero loading
        // count and the unchanged position show.
        page.findViewById(R.id.btn_create_order).performClick();
        assertEquals(host.getString(R.string.string_option_over_amount), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loading[0]);
        assertEquals("5", position());

        // The reset lets the null latest dialog below prove that no new sheet was shown.
        ShadowDialog.reset();
        // An id missing from the config makes the dialog toast a data error instead of showing,
        // and the observer can be null because no request starts.
        new CreateOrderPopDialog(host, holding("NO-SUCH-OPTION"), null).ShowDialog();
        assertEquals(host.getString(R.string.string_data_exception), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
