/*
 * Fetches the packs on sale as soon as its UI is ready, and getPointCardList can be called again
 * to refresh. A successful code gives the UI the list and then loadMoreComplete. A failing code or
 * a network error gives loadMoreFailed.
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
import io.bhex.sdk.point.PointCardApi;
import io.bhex.sdk.point.bean.AppPointCardListResponse;

import java.util.List;

/**
 * Loads the point card packs on sale.
 */
public class PointCardListPresenter extends BasePresenter<PointCardListPresenter.PointCardListUI> {
    public interface PointCardListUI extends AppUI {
        void showPointCardTypeList(List<AppPointCardListResponse.PointCardTypeBean> typeList);
        void loadMoreComplete();
        void loadMoreFailed();
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, PointCardListUI ui) {
        super.onUIReady(activity, ui);
        getPointCardList();
    }

    public void getPointCardList() {
        // With no connection, only a toast is shown: neither loadMoreComplete nor loadMoreFailed
        // is called, so the screen's loading state is left as it was.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }
        PointCardApi.requestPointCardPackList(new SimpleResponseListener<AppPointCardListResponse>() {
            @Override
            public void onSuccess(AppPointCardListResponse response) {
                // The base listener runs before the code check.
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The response array goes to the UI unchanged, before the load is marked
                    // complete.
                    getUI().showPointCardTypeList(response.getArray());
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
