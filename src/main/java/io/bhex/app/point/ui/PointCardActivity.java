/*
 * Screen listing the user's point-card balances. The presenter pushes the list into
 * showPointBalanceList and the purchase limit into showBalance, and pull-to-refresh asks it for
 * the list again. The adapter is built from the first non-null list, and later lists replace its
 * data. The top bar's right action and the pay button open two different buy screens through
 * IntentUtils.
 */
package io.bhex.app.point.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.point.adapter.MyPointBalanceListAdapter;
import io.bhex.app.point.presenter.PointCardPresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;

import java.util.List;

public class PointCardActivity extends BaseActivity<PointCardPresenter, PointCardPresenter.PointCardUI>
        implements PointCardPresenter.PointCardUI, View.OnClickListener, OnRefreshListener {


    private TopBar topBar;
    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private MyPointBalanceListAdapter adapter;
    private View emptyView;

    @Override
    protected PointCardPresenter createPresenter() {
        return new PointCardPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pointcard_layout;
    }


    @Override
    protected PointCardPresenter.PointCardUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goPointCardBuyFlow(PointCardActivity.this);
            }
        });
        viewFinder.find(R.id.pay_btn).setOnClickListener(this);

        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = viewFinder.find(R.id.recyclerView);

        // Inflated against swipeRefresh without attaching it, so the view gets layout params whose
        // height can be set to 200dp.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(200);
        emptyView.setLayoutParams(layoutParams);
    }


    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.pay_btn) {
            IntentUtils.goPointCardBuyList(this);
        }
    }

    @Override
    public void showPointBalanceList(List<PointCardBalanceListResponse.BalanceBean> balanceBeans) {
        // A null list is ignored, so the current rows stay on screen.
        if (balanceBeans != null) {
            if (adapter == null) {
                adapter = new MyPointBalanceListAdapter(balanceBeans);
                adapter.isFirstOnly(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // The adapter shows this view when the list is empty.
                adapter.setEmptyView(emptyView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(balanceBeans);
            }
        }
    }

    /**
     * Both load-more callbacks do nothing before the first list has created the adapter.
     */
    @Override
    public void loadMoreComplete() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showBalance(PointCardBalanceListResponse ptBal) {
        String pointLimit = ptBal.getPointLimit();
        if (!TextUtils.isEmpty(pointLimit)) {
            // A limit that parses to zero, such as "0.00", hides the pay button; any other value
            // shows it, and an empty limit leaves the button as it was.
            if (Double.valueOf(pointLimit) == 0) {
                viewFinder.find(R.id.pay_btn).setVisibility(View.GONE);
            } else {
                viewFinder.find(R.id.pay_btn).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().getPointBalanceList();
        // Ends the refresh animation after 1000 ms, independent of when the list arrives.
        refreshLayout.finishRefresh(1000);
    }
}
