package io.bhex.app.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bhex.kline.indicator.IndicatorManager;
import com.bhex.kline.model.KLineEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.bhex.app.R;
import io.bhex.app.event.PriceDigitsEvent;
import io.bhex.app.kline.ui.IndicatorSettingsActivity;
import io.bhex.app.kline.ui.KlineExtActivity;
import io.bhex.app.kline.ui.KlineFragment;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.sdk.Urls;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.quote.bean.CoinPairBean;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stub.server.Market;
import stub.server.StubServer;

/** The market detail screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KlineScreenTest {
    private static StubServer server;

    @Before
    public void setUp() throws Exception {
        if (server == null) server = StubServer.start(0, 0, StubServer.DEFAULT_DATA);
        UrlsConfig.API_SERVER_URL = "http://127.0.0.1:" + server.restPort() + "/";
        UrlsConfig.API_SOCKET_URL = "ws://127.0.0.1:" + server.socketPort() + "/";
        Urls.initBrokerUrls();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static KlineExtActivity open(String symbolId) {
        CoinPairBean pair = HttpUtils.GSON.fromJson(server.market.symbol(symbolId), CoinPairBean.class);
        Intent intent = new Intent().putExtra("symbols", pair);
        ActivityController<KlineExtActivity> c = Robolectric.buildActivity(KlineExtActivity.class, intent);
        return c.setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTitleAndLiveTicker() throws Exception {
        KlineExtActivity a = open("ETHUSDT");
        assertEquals("ETH/USDT", text(a.getWindow().getDecorView(), R.id.coinPairName));
        String last = (String) server.market.ticker("ETHUSDT").get("c");
        waitFor(() -> new BigDecimal(text(a.getWindow().getDecorView(), R.id.latestPrice)).compareTo(new BigDecimal(last)) == 0);

        server.market.newAccount("t1");
        List<Market.Fill> fills = server.market.place(Market.order("t1", "ETHUSDT", "BUY", new BigDecimal("2100"), new BigDecimal("3"), 0));
        BigDecimal traded = fills.get(fills.size() - 1).price;
        waitFor(() -> new BigDecimal(text(a.getWindow().getDecorView(), R.id.latestPrice)).compareTo(traded) == 0);
    }
}
