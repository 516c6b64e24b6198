/*
 * Fetches the list of phone area codes when the UI attaches and passes its array to the UI. Only a
 * reply that CodeUtils counts as a success reaches the UI. There is no error handling here, so on
 * a failure the UI keeps whatever list it had.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.bean.MobileCodeListBean;

import java.util.List;

/**
 * Loads the countries the server takes phone numbers from.
 */
public class MobileCodeListPresenter extends BasePresenter<MobileCodeListPresenter.MobileCodeListUI> {
    public interface MobileCodeListUI extends AppUI {
        void showMobileCodeList(List<MobileCodeListBean.MobileCodeBean> list);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, MobileCodeListUI ui) {
        super.onUIReady(activity, ui);
        // Because it runs in onUIReady, every UI that attaches triggers a fresh request.
        LoginApi.getMobileCodeList(new SimpleResponseListener<MobileCodeListBean>() {
            @Override
            public void onSuccess(MobileCodeListBean response) {
                if (CodeUtils.isSuccess(response, true)) getUI().showMobileCodeList(response.getArray());
            }
        });
    }
}
