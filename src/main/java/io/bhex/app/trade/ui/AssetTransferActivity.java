/*
 * Moves an amount of one token between the spot and contract accounts. initView reads the token,
 * wires the direction switch, the fill-all button and the confirm button, and starts the first
 * balance load. The async reply fills available, and showBalances draws the labels from toContract
 * and that snapshot. A successful transfer clears the input and reloads the balances so the
 * figures follow the new state.
 */
package io.bhex.app.trade.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.TransferAvailableBean;

/**
 * Moves a token (extra "tokenId") between the user's spot and contract accounts.
 */
public class AssetTransferActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> {
    /**
     * Token id from the intent extra. It is used as the label and in every API call.
     */
    private String tokenId;
    /**
     * true means spot to contract. The switch flips it, and every label and the fill-all value
     * derive from it.
     */
    private boolean toContract = true;
    /**
     * Last successful balance reply. It is null until the first load succeeds, so until then
     * fill-all does nothing and the available line stays unset.
     */
    private TransferAvailableBean available;

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_asset_transfer;
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        tokenId = getIntent().getStringExtra("tokenId");
        ((TextView) viewFinder.find(R.id.transfer_token)).setText(tokenId);
        viewFinder.find(R.id.transfer_switch).setOnClickListener(v -> {
            toContract = !toContract;
            // Redraws the from/to labels at once without refetching; the cached snapshot is
            // reused.
            showBalances();
        });
        viewFinder.find(R.id.transfer_all).setOnClickListener(v -> {
            // Fills in the source side's balance: spot when moving to contract, contract
            // otherwise.
            if (available != null) {
                ((EditText) viewFinder.find(R.id.transfer_amount)).setText(toContract ? available.getSpot() : available.getContract());
            }
        });
        viewFinder.find(R.id.transfer_sure).setOnClickListener(v -> transfer());
        loadBalances();
    }

    private void loadBalances() {
        FuturesApi.transferAvailable(tokenId, new SimpleResponseListener<TransferAvailableBean>() {
            @Override
            public void onSuccess(TransferAvailableBean response) {
                // Only a success reply replaces the snapshot; a failed one leaves the old figures
                // on screen.
                if (CodeUtils.isSuccess(response, true)) {
                    available = response;
                    showBalances();
                }
            }
        });
    }

    private void showBalances() {
        ((TextView) viewFinder.find(R.id.transfer_from)).setText(getString(toContract ? R.string.string_spot_account : R.string.string_contract_account));
        ((TextView) viewFinder.find(R.id.transfer_to)).setText(getString(toContract ? R.string.string_contract_account : R.string.string_spot_account));
        // The from/to labels always update, but the available line waits until data has arrived.
        if (available != null) {
            ((TextView) viewFinder.find(R.id.transfer_available)).setText(getString(R.string.string_balance_available_format,
                    toContract ? available.getSpot() : available.getContract(), tokenId));
        }
    }

    private void transfer() {
        String amount = ((EditText) viewFinder.find(R.id.transfer_amount)).getText().toString().trim();
        // Empty input or a value of zero or below, such as "0" or "-1", is rejected with a prompt
        // before any request is sent.
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0) {
            ToastUtils.showShort(this, getString(R.string.string_prompt_input_amount));
            return;
        }
        FuturesApi.transfer(tokenId, amount, toContract, new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(AssetTransferActivity.this, getString(R.string.string_transfer_success));
                    ((EditText) viewFinder.find(R.id.transfer_amount)).setText("");
                    // Refetches so the available amount reflects the finished transfer.
                    loadBalances();
                }
            }
        });
    }
}
