/*
 * Shows a position summary and two price fields, then sends both prices in one setStopProfitLoss
 * request. The screen finishes only on a success reply. At least one field must be filled in; the
 * other may go out empty.
 */
package io.bhex.app.trade.ui;

import android.widget.EditText;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.KlineUtils;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

/**
 * Sets the take-profit and stop-loss prices of a position (extra "position").
 */
public class StopProfitLossActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> {

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_stop_profit_loss;
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        // Final so the click lambda can use it. The extra must be present, since it is used at
        // once to build the summary of side, leverage with X, symbol and open average price.
        final FuturesPositionOrder position = (FuturesPositionOrder) getIntent().getSerializableExtra("position");
        ((TextView) viewFinder.find(R.id.spl_position)).setText(KlineUtils.getFuturesOrderPositionTxtByIsLong(this, position.getIsLong())
                + "·" + position.getLeverage() + "X " + position.getSymbolName() + "  " + getString(R.string.string_open_average_price)
                + " " + position.getAvgPrice());
        viewFinder.find(R.id.spl_sure).setOnClickListener(v -> {
            String profit = ((EditText) viewFinder.find(R.id.edit_profit)).getText().toString().trim();
            String loss = ((EditText) viewFinder.find(R.id.edit_loss)).getText().toString().trim();
            // Rejects only when both fields are empty. For example, an empty profit with loss "95"
            // passes and sends the empty profit; no numeric check is made.
            if (profit.isEmpty() && loss.isEmpty()) {
                ToastUtils.showShort(this, getString(R.string.string_prompt_input_price));
                return;
            }
            // Both strings go out as typed, after trimming.
            FuturesApi.setStopProfitLoss(position, profit, loss, new SimpleResponseListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (CodeUtils.isSuccess(response, true)) {
                        // On failure the screen stays open with the inputs intact.
                        finish();
                    }
                }
            });
        });
    }
}
