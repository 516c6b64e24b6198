/*
 * Lists fee levels with one provider for every row, chosen by the type passed in, and hands the
 * same held-token discount to both the spot and contract providers.
 */
package io.bhex.app.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import io.bhex.sdk.account.bean.UserLevelInfoResponse;

import java.util.List;

public class GradleAdapter extends MultipleItemRvAdapter<UserLevelInfoResponse.LevelConfigsBean, BaseViewHolder> {

    private int mType;
    private  UserLevelInfoResponse.HaveTokenDiscount mHaveTokenDiscount;

    public GradleAdapter(Context context, List<UserLevelInfoResponse.LevelConfigsBean> data, int type,UserLevelInfoResponse.HaveTokenDiscount haveTokenDiscount) {
        super(data);
        this.mContext = context;
        this.mType = type;
        this.mHaveTokenDiscount = haveTokenDiscount;
        // Called after the fields are set because it runs registerItemProvider, which reads
        // mHaveTokenDiscount; called earlier, both providers would get null.
        finishInitialize();
    }

    @Override
    protected int getViewType(UserLevelInfoResponse.LevelConfigsBean levelConfigsBean) {
        // Every item gets the same type, so mType must match a registered provider's viewType,
        // such as 1 for ContractGradleProvider.
        return mType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SpotGradleProvider(mHaveTokenDiscount));
        mProviderDelegate.registerProvider(new ContractGradleProvider(mHaveTokenDiscount));
    }
}
