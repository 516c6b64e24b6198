/*
 * Pages through the user's point-card purchase records 20 at a time for a fragment list, and loads
 * the first page when the UI is ready. Records from every page collect in currentList, which is
 * handed whole to the view after each successful page. The last record's flow id becomes the
 * cursor for the next page. A page shorter than 20 tells the view that no more records remain.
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
import io.bhex.sdk.point.bean.PointBuyFlowResponse;

import java.util.ArrayList;
import java.util.List;

public class PointCardRecordsPresenter extends BaseFragmentPresenter<PointCardRecordsPresenter.PointCardRecordsUI>{
    public interface PointCardRecordsUI extends AppUI{
        void loadMoreComplete();
        void loadMoreFailed();
        void loadEnd();
        void showPointRecords(List<PointBuyFlowResponse.BuyFlowBean> recordsList);
    }
    /**
     * Paging cursor: empty for a refresh; otherwise the flow id of the last record held, or its
     * previous value if nothing is held yet.
     */
    private String flowId = "";
    private List<PointBuyFlowResponse.BuyFlowBean> currentList = new ArrayList<>();
    @Override
    public void onUIReady(BaseCoreActivity activity, PointCardRecordsUI ui) {
        super.onUIReady(activity, ui);
        getPointBuyRecords(false);
    }
    /**
     * When isLoadMore is false, the list restarts from the first page; when true, the next page is
     * appended.
     */
    public void getPointBuyRecords(final boolean isLoadMore){
        if(!UserInfo.isLogin()){
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }
        // With no network, only a load-more gets a callback, which marks its footer failed.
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

        PointCardApi.requestBuyPointCardFlow(UserManager.getInstance().getDefaultAccountId(),flowId,"",
                "20",new SimpleResponseListener<PointBuyFlowResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(PointBuyFlowResponse response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)){
                    List<PointBuyFlowResponse.BuyFlowBean> tempList = response.getArray();
                    if(tempList !=null){
                        if (!isLoadMore) {
                            currentList.clear();
                        }
                        currentList.addAll(tempList);
                        getUI().showPointRecords(currentList);
                        // A full page of 20 may still be the last one. In that case the next
                        // load-more returns fewer rows, possibly none, and only that page triggers
                        // loadEnd.
                        if (tempList.size() < 20) {
                            getUI().loadEnd();
                        } else {
                            getUI().loadMoreComplete();
                        }
                    }else{
                        // A successful response with a null array leaves the list untouched and
                        // just closes the footer.
                        getUI().loadMoreComplete();
                    }
                }else{
                    // A rejected status code reports loadMoreFailed even for a first load, unlike
                    // onError below, which reports only during a load-more.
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
