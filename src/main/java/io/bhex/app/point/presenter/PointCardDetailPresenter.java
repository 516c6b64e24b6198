/*
 * Loads the user's point balance-flow history for a fragment list in pages of 20, and fetches a
 * fresh first page when the UI is ready. currentList builds up every page received and is handed
 * to the view after each successful page. flowId, taken from the last entry in that list, is the
 * cursor for the next page. The view's load-more footer is driven by loadEnd, loadMoreComplete and
 * loadMoreFailed.
 */
package io.bhex.app.point.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.point.PointCardApi;
import io.bhex.sdk.point.bean.PointBalanceFlowResponse;

import java.util.ArrayList;
import java.util.List;

public class PointCardDetailPresenter extends BaseFragmentPresenter<PointCardDetailPresenter.PointCardDetailUI> {

    public interface PointCardDetailUI extends AppUI {
        void loadMoreComplete();
        void loadMoreFailed();
        void loadEnd();
        void showPointBalanceList(ArrayList<PointBalanceFlowResponse.BalanceFlowBean> list);
    }

    /**
     * Cursor sent with each request, empty for a first page. If a load-more finds currentList
     * empty, flowId keeps whatever value it had before.
     */
    private String flowId = "";
    private ArrayList<PointBalanceFlowResponse.BalanceFlowBean> currentList = new ArrayList<>();
    @Override
    public void onUIReady(BaseCoreActivity activity, PointCardDetailUI ui) {
        super.onUIReady(activity, ui);
        getPointCardDetailList(false);

    }
    /**
     * When the user is not logged in, a plain refresh returns without any callback, while a
     * load-more is marked complete so its footer stops spinning.
     */
    public void getPointCardDetailList(final boolean isLoadMore) {

        if(!UserInfo.isLogin()){
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            if (isLoadMore) {
                getUI().loadMoreFailed();
            }
            return;
        }
            // Load more continues from the last loaded flow id
            if (isLoadMore) {
                if (currentList != null && !currentList.isEmpty()) {
                    flowId = currentList.get(currentList.size() - 1).getFlowId();
                }
            } else {
                flowId = "";
            }

        PointCardApi.requestPointCardBalanceFlow(UserManager.getInstance().getDefaultAccountId(),
                flowId,"","20",new SimpleResponseListener<PointBalanceFlowResponse>(){

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(PointBalanceFlowResponse response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)){
                    List<PointBalanceFlowResponse.BalanceFlowBean> tempList = response.getArray();
                    if(tempList !=null){
                        // A refresh replaces the list and a load-more appends to it. Example: a
                        // first page of 20 rows, then a load-more returning 7, shows 27 rows and
                        // calls loadEnd, because 7 is below the page size of 20.
                        if (!isLoadMore) {
                            currentList.clear();
                        }
                        currentList.addAll(tempList);
                        getUI().showPointBalanceList(currentList);
                        if (tempList.size() < 20) {
                            getUI().loadEnd();
                        } else {
                            getUI().loadMoreComplete();
                        }
                    }else{
                        // A successful response with a null array leaves the list as it was and
                        // only closes the footer.
                        getUI().loadMoreComplete();
                    }
                }else{
                    // A rejected status code calls loadMoreFailed even for a refresh, whereas
                    // onError reports failure only for a load-more.
                    getUI().loadMoreFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(isLoadMore){
                    getUI().loadMoreFailed();
                }
            }
        });

    }
}
