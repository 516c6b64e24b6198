/*
 * Shows the app's symbols and narrows the list as the user types, matching the typed text against
 * both the display name and the symbol id. The list is filled at once from the config's symbol
 * list. When the broker tickers arrive, each known pair gets its ticker and the filter runs again
 * with the current text, so the rows can show prices. A tap opens the kline screen for the tapped
 * row.
 */
package io.bhex.app.main.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.main.adapter.SymbolRowAdapter;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;

/** Filters the app's symbols by what is typed; a tap opens the symbol's kline screen. */
public class SearchActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> {
    private SymbolRowAdapter adapter;

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView list = viewFinder.find(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SymbolRowAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((a, view, position) -> IntentUtils.goKline(this, adapter.getData().get(position)));
        list.setAdapter(adapter);
        // An empty key is contained in every name, so this first call lists every symbol before
        // any ticker has arrived.
        filter("");
        QuoteApi.getBrokerTickers(new SimpleResponseListener<TickerListBean>() {
            @Override
            public void onSuccess(TickerListBean response) {
                // A null response or a null data list leaves the rows as they are, without
                // tickers.
                if (response == null || response.getData() == null) return;
                for (TickerBean ticker : response.getData()) {
                    // Tickers whose symbol id the config does not know are skipped.
                    CoinPairBean pair = AppConfigManager.GetInstance().getSymbolInfoById(ticker.getS());
                    if (pair != null) pair.setTicker(ticker);
                }
                // Re-runs the filter with whatever is typed now, so the rebuilt list carries the
                // tickers and still honours the user's text.
                filter(((EditText) viewFinder.find(R.id.search_edit)).getText().toString());
            }
        });
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        EditText edit = viewFinder.find(R.id.search_edit);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is filtered on every edit, with no delay between keystrokes.
                filter(s.toString());
            }
        });
    }

    private void filter(String text) {
        // The key is trimmed, stripped of slashes and upper-cased with Locale.ROOT, so the result
        // does not depend on the device locale; for example " btc/usdt " becomes "BTCUSDT".
        String key = text.trim().replace("/", "").toUpperCase(Locale.ROOT);
        List<CoinPairBean> found = new ArrayList<>();
        for (CoinPairBean pair : AppConfigManager.GetInstance().getSymbolList()) {
            // The display name is normalised the same way as the key, so typing "btcusdt" matches
            // a name shown as BTC/USDT.
            String name = CoinUtils.getSymbolName(pair).replace("/", "").toUpperCase(Locale.ROOT);
            if (name.contains(key) || pair.getSymbolId().toUpperCase(Locale.ROOT).contains(key)) found.add(pair);
        }
        adapter.setNewData(found);
        // The empty view shows only when no symbol matched.
        viewFinder.find(R.id.search_empty).setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
