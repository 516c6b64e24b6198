/*
 * Shows one position's side, leverage, symbol, profit rate and unrealised profit, and shares a
 * text line through the system chooser. The title and rate strings built in initView are reused as
 * the share text.
 */
package io.bhex.app.trade.ui;

import android.content.Intent;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

/**
 * Shows a position's profit (extra "position") and offers it to the system share sheet.
 */
public class ContractShareProfitActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> {

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contract_share_profit;
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        FuturesPositionOrder position = (FuturesPositionOrder) getIntent().getSerializableExtra("position");
        // For example, leverage 10 and symbol name X give "<side text>·10X X".
        String title = KlineUtils.getFuturesOrderPositionTxtByIsLong(this, position.getIsLong()) + "·" + position.getLeverage() + "X " + position.getSymbolName();
        // The profit rate is a fraction: 0.1234 × 100 = 12.34, formatted to 2 places and shown as
        // "12.34%".
        String rate = NumberUtils.roundFormat(NumberUtils.mul(position.getProfitRate(), "100"), 2) + "%";
        ((TextView) viewFinder.find(R.id.share_title)).setText(title);
        TextView rateView = viewFinder.find(R.id.share_rate);
        rateView.setText(rate);
        // The colour comes from the unrealised profit value, not from the rate.
        rateView.setTextColor(KlineUtils.getProfitColor(this, position.getUnrealisedPnl()));
        ((TextView) viewFinder.find(R.id.share_pnl)).setText(position.getUnrealisedPnl() + " " + position.getUnit());
        // Only the title and rate are shared; the profit amount stays on screen.
        viewFinder.find(R.id.share_sure).setOnClickListener(v -> startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, title + " " + rate), getString(R.string.string_share))));
    }
}
