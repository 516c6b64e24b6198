/*
 * Loads the signed-in user's point balances when the UI is ready, and getPointBalanceList can be
 * called again to refresh. On success, the whole response goes to showBalance, its array goes to
 * showPointBalanceList, and then loadMoreComplete runs. A failing code or a network error calls
 * loadMoreFailed.
 */
package io.bhex.app.point.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.point.PointCardApi;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;

import java.util.List;

/**
 * Loads the user's point balances and purchase limit.
 */
public class PointCardPresenter extends BasePresenter<PointCardPresenter.PointCardUI> {
    public interface PointCardUI extends AppUI {
        void showPointBalanceList(List<PointCardBalanceListResponse.BalanceBean> balanceBeans);
        void loadMoreComplete();
        void loadMoreFailed();
        void showBalance(PointCardBalanceListResponse ptBal);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, PointCardUI ui) {
        super.onUIReady(activity, ui);
        getPointBalanceList();
    }

    public void getPointBalanceList() {
        // When logged out, it returns silently: no toast and no UI callback.
        if (!UserInfo.isLogin()) {
            return;
        }
        // When offline, it shows a toast and makes no UI callback, so the screen's loading state
        // is left as it was.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }
        PointCardApi.requestPointCardBalanceList(new SimpleResponseListener<PointCardBalanceListResponse>() {
            @Override
            public void onSuccess(PointCardBalanceListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The order is header data, then the list, then completion, all from the same
                    // response.
                    getUI().showBalance(response);
                    getUI().showPointBalanceList(response.getArray());
                    getUI().loadMoreComplete();
                } else {
                    getUI().loadMoreFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().loadMoreFailed();
            }
        });
    }
}
