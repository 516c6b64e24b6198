/*
 * Drives the home tab. refresh starts the basic-functions config, broker config, ranking, logo,
 * banner, announcement, module and recommended-symbol loads together, and each result goes to the
 * UI as it arrives, in no fixed order. Ticker subscriptions depend on the visible flag: they are
 * made for the current recommended symbols only while the tab is visible. Every recorded topic is
 * unsubscribed when the tab is hidden, and pushes that arrive while hidden are ignored.
 */
package io.bhex.app.main.presenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.IndexConfigBean;
import io.bhex.sdk.config.bean.IndexModuleItem;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.utils.UtilsApi;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.ArrayResponse;
import io.bhex.sdk.utils.bean.BannerResponse;

/**
 * Loads the home tab (logo, banners, announcements, shortcuts, recommended symbols, the config's
 * "More" link, the shown ranking) when the screen is ready and on every Refresh, and keeps the
 * recommended symbols' tickers subscribed while the tab is visible.
 */
public class HomePresenter extends BaseFragmentPresenter<HomePresenter.HomeUI> {

    public interface HomeUI extends AppUI {
        void showTitleLogo(String url);

        /**
         * Position of the ranking tab currently shown; it is passed straight back to
         * reloadRanking.
         */
        int getTab();

        /** Loads the ranking of that tab position again, if it is the one shown. */
        void reloadRanking(int tab);

        /** Shows or hides the announcements' "More" link from the config kept now. */
        void showMoreAnnouncement();

        void showBanner(List<BannerResponse.BannerBean> bannerList);

        void showAnnounces(List<AnnouncementsResponse.AnnounceBean> data);

        void showNineEntry(ArrayList<IndexModuleItem> nineEntryList);

        void showSymbolVp(List<CoinPairBean> data);

        void showSymbolVpVisible(boolean flag);

        void changeSymbolVpData(List<TickerBean> data);
    }

    /**
     * Replaced wholesale by each recommended-symbol response. It starts empty, so the first
     * response has no tickers to carry over.
     */
    private List<CoinPairBean> symbols = new ArrayList<>();
    /**
     * False until onVisibleChanged(true), so a symbol list that arrives first is shown but not
     * subscribed.
     */
    private boolean visible;
    /**
     * Records every subscribed topic so hiding can unsubscribe them all; being a Set, it lists a
     * topic subscribed again on a later refresh only once.
     */
    private final Set<String> tickerTopics = new HashSet<>();
    /**
     * The same instance is passed to Subscribe and UnSubTopic for every topic.
     */
    private final SimpleResponseListener<TickerListBean> tickerListener = new SimpleResponseListener<TickerListBean>() {
        @Override
        public void onSuccess(TickerListBean response) {
            if (visible && response != null) getUI().changeSymbolVpData(response.getData());
        }
    };

    @Override
    public void onUIReady(BaseCoreActivity activity, HomeUI ui) {
        super.onUIReady(activity, ui);
        // The first load starts as soon as the UI is ready.
        refresh();
    }

    public void refresh() {
        BasicFunctionsUtil.requestBasicFunctionsConfig();
        // The More link is updated only after the broker config has loaded.
        AppConfigManager.GetInstance().loadBrokerConfig(() -> getUI().showMoreAnnouncement());
        getUI().reloadRanking(getUI().getTab());
        ConfigApi.getIndexConfig(new SimpleResponseListener<IndexConfigBean>() {
            @Override
            public void onSuccess(IndexConfigBean response) {
                // A null response still calls showTitleLogo, passing null.
                getUI().showTitleLogo(response == null ? null : response.getLogoUrl());
            }
        });
        UtilsApi.requestBanners(new SimpleResponseListener<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse response) {
                if (response != null) getUI().showBanner(response.array);
            }
        });
        UtilsApi.requestAnnouncements(new SimpleResponseListener<AnnouncementsResponse>() {
            @Override
            public void onSuccess(AnnouncementsResponse response) {
                if (response != null) getUI().showAnnounces(response.array);
            }
        });
        UtilsApi.requestIndexModules(new SimpleResponseListener<ArrayResponse<IndexModuleItem>>() {
            @Override
            public void onSuccess(ArrayResponse<IndexModuleItem> response) {
                if (response != null) getUI().showNineEntry(response.array);
            }
        });
        UtilsApi.requestRecommendSymbols(new SimpleResponseListener<ArrayResponse<CoinPairBean>>() {
            @Override
            public void onSuccess(ArrayResponse<CoinPairBean> response) {
                if (response == null || response.array == null) return;
                // A symbol already subscribed gets no new snapshot, so it keeps the ticker it had.
                for (CoinPairBean pair : response.array) {
                    for (CoinPairBean old : symbols) {
                        if (old.getSymbolId().equals(pair.getSymbolId())) pair.setTicker(old.getTicker());
                    }
                }
                // Topics of symbols dropped from the new list stay in tickerTopics, and stay
                // subscribed, until the tab is hidden.
                symbols = response.array;
                getUI().showSymbolVp(symbols);
                // Does nothing while the tab is hidden; the next onVisibleChanged(true) subscribes
                // whichever list is held then.
                subscribeTickers();
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        this.visible = visible;
        if (visible) {
            // Becoming visible reloads the shown ranking and subscribes the current symbols again.
            getUI().reloadRanking(getUI().getTab());
            subscribeTickers();
        } else {
            // Each recorded topic is unsubscribed before the set is cleared, so the next
            // subscribeTickers starts from an empty record.
            for (String topic : tickerTopics) QuoteApi.UnSubTopic(topic, tickerListener);
            tickerTopics.clear();
        }
    }

    /** Subscribes the recommended symbols' tickers; only this tab's own topics are cancelled later. */
    private void subscribeTickers() {
        if (!visible) return;
        for (CoinPairBean pair : symbols) {
            // The ticker template's #1 is replaced by the exchange id and its #2 by the symbol id,
            // giving one topic per pair.
            String topic = Urls.SOCKET_API_TICKER_URL.replace("#1", pair.getExchangeId()).replace("#2", pair.getSymbolId());
            QuoteApi.Subscribe(topic, tickerListener);
            tickerTopics.add(topic);
        }
    }
}
