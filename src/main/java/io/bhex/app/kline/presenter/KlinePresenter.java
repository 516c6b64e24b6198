/*
 * Loads what the market detail screen shows, all started from onUIReady. A QuoteFeed delivers the
 * ticker, first from a REST snapshot and then from socket pushes. When the pair has
 * baseTokenOption, its index is polled every INDEX_PERIOD_MS through a main-thread Handler. The
 * pair's merge precisions become a PriceDigits list. The share config is fetched and saved, and
 * the invite poster is fetched when a user is logged in. One lifecycle observer stops the ticker
 * and clears pending polls when the activity is destroyed. getKLineTab separately builds the kline
 * tab bar.
 */
package io.bhex.app.kline.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.bhex.kline.widget.TabButtonItem;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.kline.bean.PriceDigits;
import io.bhex.app.kline.helper.QuoteFeed;
import io.bhex.app.kline.ui.KlineFragment;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.invite.bean.InviteResponse;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.bean.IndicesBean;

import java.util.ArrayList;

/**
 * The market detail screen's data: the live ticker, the merge precisions, for options the
 * underlying index, and what sharing needs (share config, the user's invite link).
 */
public class KlinePresenter extends BasePresenter<KlinePresenter.KlineUI> {
    /** The kline tab bar entry chosen when the screen opens (15 minutes). */
    public static final int DEFAULT_TAB = 1;
    /**
     * Delay, in milliseconds, from the end of one index request to the start of the next.
     */
    private static final long INDEX_PERIOD_MS = 5000;

    public interface KlineUI extends AppUI {
        void showTicker(TickerBean tickerBean);

        void setCurrentPriceDigits(PriceDigits priceDigits);

        String getExchangeId();

        void getTickerFailed(String info);

        String getSymbols();

        void showIndices(IndicesBean indicesBean);

        void setShareConfig(ShareConfigBean shareConfigBean);

        void showShareInfo(InviteResponse inviteResponse);
    }

    private final Activity activity;
    private QuoteFeed<TickerBean> tickerFeed;

    public KlinePresenter(Activity activity) {
        this.activity = activity;
    }

    /** Periods (see KlineFragment.PERIODS), the indicator settings and, last, the depth chart. */
    public ArrayList<TabButtonItem> getKLineTab() {
        ArrayList<TabButtonItem> list = new ArrayList<>();
        // Names match KlineFragment.PERIODS by index, so that array must not hold more than these
        // six entries.
        String[] names = {"1m", "15m", "1H", "4H", "1D", "1W"};
        for (int i = 0; i < KlineFragment.PERIODS.length; i++) {
            // A period tab carries its index into PERIODS, while the indicator and depth tabs
            // carry -1.
            list.add(new TabButtonItem(names[i], TabButtonItem.TYPE_PERIOD, i));
        }
        list.add(new TabButtonItem(activity.getString(R.string.string_indicator_settings), TabButtonItem.TYPE_INDICATOR, -1));
        list.add(new TabButtonItem(activity.getString(R.string.string_depth), TabButtonItem.TYPE_DEPTH, -1));
        return list;
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, KlineUI ui) {
        super.onUIReady(activity, ui);
        // The pair comes from the activity's "symbols" extra. When it is missing nothing is loaded
        // and no observer is added.
        CoinPairBean pair = (CoinPairBean) activity.getIntent().getSerializableExtra("symbols");
        if (pair == null) return;
        tickerFeed = new QuoteFeed<>(TickerBean.class, list -> {
            if (!list.isEmpty()) getUI().showTicker(list.get(0));
        });
        tickerFeed.onError(msg -> getUI().getTickerFailed(msg));
        // Exchange and symbol for the ticker come from the UI, not from the pair. A null topicArg
        // drops the third topic part.
        tickerFeed.start(Urls.API_TICKER_URL, ui.getExchangeId(), ui.getSymbols(), null, null, Urls.SOCKET_API_TICKER_URL, null);
        // The handler is created for this screen, so removeCallbacksAndMessages(null) clears only
        // this screen's polls.
        Handler handler = new Handler(Looper.getMainLooper());
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                tickerFeed.stop();
                handler.removeCallbacksAndMessages(null);
            }
        });
        // Index polling starts only when the pair has baseTokenOption, and it polls that option's
        // indexToken.
        if (pair.baseTokenOption != null) requestIndex(handler, pair.baseTokenOption.indexToken);
        ui.setCurrentPriceDigits(priceDigits(pair.getDigitMerge()));
        HttpUtils.getInstance().doGet(Urls.API_SHARE_CONFIG_URL, null, new SimpleResponseListener<ShareConfigBean>() {
            @Override
            public void onSuccess(ShareConfigBean config) {
                // The config is saved before the screen gets it.
                ShareConfigUtils.saveShareConfig(config);
                getUI().setShareConfig(config);
            }
        });
        // Login is checked once, when the screen opens, so logging in later does not fetch the
        // poster.
        if (UserInfo.isLogin()) {
            HttpUtils.getInstance().doGet(Urls.API_INVITATION_SHARE_POSTER, null, new SimpleResponseListener<InviteResponse>() {
                @Override
                public void onSuccess(InviteResponse response) {
                    getUI().showShareInfo(response);
                }
            });
        }
    }

    /** The option's underlying index, asked again every few seconds while the screen lives. */
    private void requestIndex(Handler handler, String indexToken) {
        HttpUtils.getInstance().doGet(Urls.API_INDICES, HttpUtils.params("symbol", indexToken), new SimpleResponseListener<IndicesBean>() {
            @Override
            public void onSuccess(IndicesBean response) {
                getUI().showIndices(response);
            }

            @Override
            public void onFinish() {
                // onFinish follows success and failure alike, so polling survives errors. The
                // destroyed check stops a reply that lands after the observer cleared the handler
                // from scheduling a new poll.
                if (getActivity().getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
                handler.postDelayed(() -> requestIndex(handler, indexToken), INDEX_PERIOD_MS);
            }
        });
    }

    /**
     * Turns a comma list such as "0.01,0.1" into one item per entry, each named by
     * NumberUtils.calNumerName. An empty or null merge gives an empty list.
     */
    private PriceDigits priceDigits(String merge) {
        PriceDigits digits = new PriceDigits();
        if (!TextUtils.isEmpty(merge)) {
            for (String d : merge.split(",")) {
                PriceDigits.DigitsItem item = new PriceDigits.DigitsItem();
                item.setDigits(d);
                item.setDigitsName(NumberUtils.calNumerName(activity, d));
                digits.getArray().add(item);
            }
        }
        return digits;
    }
}
