/*
 * Streams one pair's order book to the fragment. The first onUIReady reads the pair from the
 * fragment's "symbols" argument and starts a QuoteFeed at the first merge level in the pair's
 * digitMerge. It also registers for PriceDigitsEvent and stops the feed when the fragment is
 * destroyed. Each level change and each rebuilt view goes through subscribe, which stops the old
 * feed before starting a new one, so at most one feed is live.
 */
package io.bhex.app.kline.presenter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.bhex.app.base.AppUI;
import io.bhex.app.event.PriceDigitsEvent;
import io.bhex.app.kline.helper.QuoteFeed;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;

/**
 * Follows the pair's order book (argument "symbols" of the fragment) at the chosen merge level,
 * switching level on each PriceDigitsEvent.
 */
public class BookListFragmentPresenter extends BaseFragmentPresenter<BookListFragmentPresenter.EntrustOrderUI> {

    public interface EntrustOrderUI extends AppUI {
        void showDepthView(DepthDataBean data);

        void getDepthDataFailed(String message);

        float getCurrentDigitNum();

        int getDigitNum();

        String getDigitStr();
    }

    private CoinPairBean pair;
    private QuoteFeed<DepthDataBean> feed;
    private String digits;

    @Override
    public void onUIReady(BaseCoreActivity activity, EntrustOrderUI ui) {
        super.onUIReady(activity, ui);
        if (feed != null) {
            // A rebuilt view: the book again at the level chosen before.
            subscribe(digits);
            return;
        }
        Fragment fragment = (Fragment) ui;
        pair = (CoinPairBean) fragment.getArguments().getSerializable("symbols");
        // Without a pair nothing is subscribed, and neither the EventBus registration nor the
        // destroy observer is set up.
        if (pair == null) return;
        String merge = pair.getDigitMerge();
        // For a merge list "0.01,0.1,1" the book opens at "0.01". An empty list passes null, which
        // makes QuoteFeed drop the level part from the topic.
        subscribe(TextUtils.isEmpty(merge) ? null : merge.split(",")[0]);
        EventBus.getDefault().register(this);
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // The lambda reads the feed field, so it stops whichever feed subscribe created last,
            // and it drops the EventBus registration.
            if (event == Lifecycle.Event.ON_DESTROY) {
                feed.stop();
                EventBus.getDefault().unregister(this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceDigits(PriceDigitsEvent event) {
        subscribe(event.getDigits());
    }

    private void subscribe(String digits) {
        this.digits = digits;
        // Stopping first unsubscribes the old topic and marks it stopped, so its late REST reply
        // is dropped and an old level cannot overwrite the new one.
        if (feed != null) feed.stop();
        feed = new QuoteFeed<>(DepthDataBean.class, list -> {
            // Each delivery is a list; only its first element is shown, and an empty list is
            // ignored.
            if (!list.isEmpty()) getUI().showDepthView(list.get(0));
        });
        feed.onError(msg -> getUI().getDepthDataFailed(msg));
        feed.start(Urls.API_DEPTHVIEW_URL, pair.getExchangeId(), pair.getSymbolId(), "digits", digits,
                Urls.SOCKET_API_DEPTHVIEW_URL, digits);
    }
}
