package io.bhex.sdk.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static stub.server.StandInSession.waitFor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import stub.server.Market;
import stub.server.StandInSession;
import stub.server.StubServer;

/** Start-up config and live tickers through the app's network classes against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuoteAndConfigTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start(StubServer.DEFAULT_DATA);
    }

    @After
    public void tearDown() {
        // Ends the ticker subscription while its server still runs; the server is stopped only
        // afterwards.
        QuoteApi.UnSubTickers();
        server.stop();
    }

    @Test
    public void loadConfigFillsSymbolsDigitsAndRates() throws Exception {
        AppConfigManager config = AppConfigManager.GetInstance();
        config.loadConfig();
        // The config and rates arrive asynchronously, so this waits until both the default futures
        // pair and a BTC rate are set.
        waitFor(() -> config.getDefaultFuturesTradeCoinPair() != null && !RateDataManager.CurRatePrice("BTC", "2").isEmpty());

        assertEquals("BTC-SWAP-USDT", config.getDefaultFuturesTradeCoinPair().getSymbolId());
        assertEquals("0.001", config.getContractSymbolMap().get("BTC-SWAP-USDT").baseTokenFutures.getContractMultiplier());
        // The key is the symbol id followed by a token id: BTCUSDT with USDT gives 2 digits, and
        // with BTC gives 4.
        assertEquals(2, config.getTokenDigitBySymbolIdAndTokenId("BTCUSDTUSDT"));
        assertEquals(4, config.getTokenDigitBySymbolIdAndTokenId("BTCUSDTBTC"));
        BigDecimal last = new BigDecimal((String) server.market.ticker("BTCUSDT").get("c"));
        assertEquals(0, last.multiply(new BigDecimal(2)).compareTo(new BigDecimal(RateDataManager.CurRatePrice("BTC", "2"))));
    }

    @Test
    public void tickerSubscriptionGetsPushAfterTrade() throws Exception {
        List<TickerBean> pushes = new ArrayList<>();
        QuoteApi.RequestTicker("301", "BTCUSDT", new SimpleResponseListener<TickerListBean>() {
            @Override
            public void onSuccess(TickerListBean response) {
                pushes.add(response.getData().get(0));
            }
        });
        // The first push follows the subscription itself, before any trade.
        waitFor(() -> pushes.size() == 1);
        assertEquals(1, pushes.size());

        server.market.newAccount("u1");
        String before = pushes.get(0).getC();
        // The last fill's price, formatted by Market.plain, is the close the second push must
        // carry.
        List<Market.Fill> fills = server.market.place(Market.order("u1", "BTCUSDT", "BUY", new BigDecimal("30100"), new BigDecimal("0.3"), 0));
        waitFor(() -> pushes.size() == 2);

        TickerBean pushed = pushes.get(1);
        assertEquals("BTCUSDT", pushed.getS());
        assertEquals(Market.plain(fills.get(fills.size() - 1).price), pushed.getC());
        assertNotEquals(before, pushed.getC());
    }
}
