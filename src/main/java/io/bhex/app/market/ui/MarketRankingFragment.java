/*
 * Lists the ranking that its presenter builds for the market type given in the arguments, and
 * opens the kline screen for a tapped row. The presenter reads the market type back through this
 * fragment and calls showRanking when a load finishes. reload lets the host refresh the list on
 * demand.
 */
package io.bhex.app.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.main.adapter.SymbolRowAdapter;
import io.bhex.app.market.presenter.MarketRankingPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.quote.bean.CoinPairBean;

/** The home tab's ranking of one market (argument "marketType"): its biggest risers first. */
public class MarketRankingFragment extends BaseFragment<MarketRankingPresenter, MarketRankingPresenter.RankingUI> implements MarketRankingPresenter.RankingUI {
    private SymbolRowAdapter adapter;

    @Override
    protected MarketRankingPresenter createPresenter() {
        return new MarketRankingPresenter();
    }

    @Override
    protected MarketRankingPresenter.RankingUI getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_ranking_layout, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        RecyclerView list = viewFinder.find(R.id.ranking_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SymbolRowAdapter(new ArrayList<>());
        // The row position indexes the adapter's current data, which showRanking replaces on each
        // load.
        adapter.setOnItemClickListener((a, view, position) -> IntentUtils.goKline(getActivity(), adapter.getData().get(position)));
        list.setAdapter(adapter);
    }

    @Override
    public int getMarketType() {
        // With no arguments, or without the key, spot (1) is assumed.
        return getArguments() == null ? 1 : getArguments().getInt("marketType", 1);
    }

    /** Loads the ranking again while it is in view. */
    public void reload() {
        // A page that is not selected does not fetch here; the presenter loads it anyway when it
        // next becomes visible.
        if (isSelected()) getPresenter().loadRanking();
    }

    @Override
    public void showRanking(List<CoinPairBean> ranking) {
        // The ranking may be a subList view of the presenter's list, so it is copied before the
        // adapter keeps it.
        adapter.setNewData(new ArrayList<>(ranking));
    }
}
