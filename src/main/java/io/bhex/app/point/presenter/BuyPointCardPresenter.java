/*
 * Presenter for a screen that buys a point-card pack. onUIReady reads the pack passed in the
 * launching Intent, stores its id, and starts two requests: one for the pack detail and one for
 * the point balance list. Each result reaches the view only when CodeUtils.isSuccess accepts it.
 * getAsset separately fetches one token's free balance for the view. buyPointCard submits the
 * purchase using the stored pack id, so onUIReady must have run first. On success it opens the
 * success screen and closes this one.
 */
package io.bhex.app.point.presenter;

import android.content.Intent;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.point.PointCardApi;
import io.bhex.sdk.point.bean.AppPointCardListResponse;
import io.bhex.sdk.point.bean.BuyPointResponse;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;
import io.bhex.sdk.point.bean.PointCardPackageDetail;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AssetDataResponse;

import java.util.List;

public class BuyPointCardPresenter extends BasePresenter<BuyPointCardPresenter.BuyPointCardUI> {
    /**
     * Callbacks the view implements; each data callback is invoked only from a network listener
     * after its response passes CodeUtils.isSuccess.
     */
    public interface BuyPointCardUI extends AppUI {
        void updateAssetByToken(String tokenName,String balance);
        void showPointBalance(PointCardBalanceListResponse pointCardBalanceListResponse);
        void showPointDetail(PointCardPackageDetail pointCardPackageDetail);
    }
    /**
     * Pack chosen on the previous screen, read from the Intent in onUIReady; null until then, or
     * when the extra is absent.
     */
    private AppPointCardListResponse.PointCardTypeBean pointPack;
    /**
     * Pack id sent with every purchase; stays empty unless onUIReady found a pack, so buyPointCard
     * relies on onUIReady having run before it.
     */
    private String pointPackId = "";
    /**
     * Requests the asset rows for one token and passes that token's free balance to the view. Only
     * the first array entry is examined, and it is used only if its token id equals the requested
     * one, so an empty list, a null entry or a different token leaves the view unchanged.
     */
    public void getAsset(final String tokenId){
        AssetApi.RequestTokenIdAsset(tokenId,new SimpleResponseListener<AssetDataResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(AssetDataResponse response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)){
                    List<AssetDataResponse.ArrayBean> assetList = response.getArray();
                    if (assetList != null && assetList.size() > 0) {
                        AssetDataResponse.ArrayBean assetBean = assetList.get(0);
                        if(null != assetBean && tokenId.equals(assetBean.getTokenId())){
                            getUI().updateAssetByToken(assetBean.getTokenId(),assetBean.getFree());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    /**
     * Fetches the point-card balance list and hands the whole response to the view once it is
     * judged a success.
     */
    private void getPointBalance(final String pointPackId){
        PointCardApi.requestPointCardBalanceList(new SimpleResponseListener<PointCardBalanceListResponse>(){
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(PointCardBalanceListResponse response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)){
                    getUI().showPointBalance(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    public void getPointCardDetail(String pointPackId){
        PointCardApi.requestPointCardDetail(pointPackId,new SimpleResponseListener<PointCardPackageDetail>(){
            @Override
            public void onBefore() {
                super.onBefore();
                // The progress dialog opened here before the request is closed again in onFinish
                // below; the purchase request pairs them the same way.
                getUI().showProgressDialog("","");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();

            }

            @Override
            public void onSuccess(PointCardPackageDetail response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)){
                    getUI().showPointDetail(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    /**
     * Buys points with the given token and quantity for the pack id stored by onUIReady. It
     * returns early with a message when the user is not logged in or the device has no network, so
     * no request is sent in either case.
     */
    public void buyPointCard(String tokenId,String pointQty){
        if(!UserInfo.isLogin()){
            ToastUtils.showLong(getActivity(),getString(R.string.string_login_exception_and_retry));
            return;
        }
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }
        // Charges the user's default account; the pack id here is the field, not a method
        // parameter.
        PointCardApi.requestBuyPointCard(UserManager.getInstance().getDefaultAccountId(),
                "",pointPackId,tokenId,pointQty,"",new SimpleResponseListener<BuyPointResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(BuyPointResponse response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)){
                    IntentUtils.goPointCardBuySuccess(getActivity(),response);
                    // Finishing right after starting the success screen removes this purchase
                    // screen, so pressing back from the success screen does not return to the
                    // finished order.
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });

    }
    @Override
    public void onUIReady(BaseCoreActivity activity, BuyPointCardUI ui) {
        super.onUIReady(activity, ui);
        // The pack arrives as a Serializable extra keyed "pointPack". Without that extra, no
        // detail or balance request is made and pointPackId stays empty.
        Intent intent = getActivity().getIntent();
        if (intent != null) {

            pointPack = (AppPointCardListResponse.PointCardTypeBean) intent.getSerializableExtra("pointPack");
            if(pointPack!=null){
                pointPackId = pointPack.getPointPackId();
                getPointCardDetail(pointPackId);
                getPointBalance(pointPackId);
            }
        }
    }
}
