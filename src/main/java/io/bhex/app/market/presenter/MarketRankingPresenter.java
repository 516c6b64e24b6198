/*
 * Builds a short list of one market's pairs, ranked by their 24h change. The UI's market type is
 * mapped to a coin type, and the broker's full ticker list is fetched. Each ticker is matched to a
 * known pair of that coin type, which is given the ticker. The pairs are sorted largest change
 * first, and at most TOP of them go to showRanking. A load runs each time the page becomes
 * visible.
 */
package io.bhex.app.market.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;

/** Ranks one market's symbols by their 24h change, from the broker's tickers. */
public class MarketRankingPresenter extends BaseFragmentPresenter<MarketRankingPresenter.RankingUI> {
    /**
     * Cap on the list handed to the UI; a market with fewer pairs shows them all.
     */
    public static final int TOP = 10;

    public interface RankingUI extends AppUI {
        /** The home tab's market type: 1 spot, 3 option, 4 contract. */
        int getMarketType();

        void showRanking(List<CoinPairBean> ranking);
    }

    /** The ranking is loaded each time it comes into view, so it follows the trades made since. */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) loadRanking();
    }

    public void loadRanking() {
        // The coin type is read once, before the request, so the filter uses the market type in
        // effect at request time.
        int coinType = coinType(getUI().getMarketType());
        QuoteApi.getBrokerTickers(new SimpleResponseListener<TickerListBean>() {
            @Override
            public void onSuccess(TickerListBean response) {
                if (response == null || response.getData() == null) return;
                List<CoinPairBean> ranking = new ArrayList<>();
                for (TickerBean ticker : response.getData()) {
                    CoinPairBean pair = AppConfigManager.GetInstance().getSymbolInfoById(ticker.getS());
                    // Pairs unknown to the config, or of another coin type, are left out.
                    if (pair != null && pair.getCoinType() == coinType) {
                        pair.setTicker(ticker);
                        ranking.add(pair);
                    }
                }
                // Comparing b with a sorts in descending order; for example, changes 0.05, -0.02
                // and 0.12 come out as 0.12, 0.05, -0.02.
                Collections.sort(ranking, (a, b) -> Double.compare(ratio(b), ratio(a)));
                // subList returns a view on the ranking list, not a copy; the fragment copies it
                // before keeping it.
                getUI().showRanking(ranking.size() > TOP ? ranking.subList(0, TOP) : ranking);
            }
        });
    }

    /**
     * Any market type other than 3 or 4, including 1, maps to spot.
     */
    static int coinType(int marketType) {
        if (marketType == 4) return COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType();
        if (marketType == 3) return COIN_TYPE.COIN_TYPE_OPTION.getCoinType();
        return COIN_TYPE.COIN_TYPE_BB.getCoinType();
    }

    private static double ratio(CoinPairBean pair) {
        try {
            // The ticker's m field is parsed as the change. A missing ticker or field throws
            // NullPointerException, and a non-numeric value throws NumberFormatException; either
            // way the pair ranks as 0, between the risers and the fallers.
            return Double.parseDouble(pair.getTicker().getM());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
