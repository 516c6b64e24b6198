/*
 * Renders one fee-level row for the contract view of a multi-type list. It shows the level name,
 * the thresholds of up to two conditions groups in the first and second columns, and the
 * held-token discount shared by every row. It also shows the contract maker and taker discounts as
 * percentages, and whether the level supports invite bonuses. GradleAdapter builds it with the
 * same HaveTokenDiscount it gives the spot provider.
 */
package io.bhex.app.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.sdk.account.bean.UserLevelInfoResponse;
import io.bhex.sdk.account.bean.UserLevelInfoResponse.LevelConfigsBean;

import java.util.List;

public class ContractGradleProvider extends BaseItemProvider<UserLevelInfoResponse.LevelConfigsBean, BaseViewHolder> {

    /**
     * View type this provider answers for; GradleAdapter sends every item here when it is built
     * with type 1.
     */
    public static final int CONTRACT_GRADLE_PROVIDER = 1;

    /**
     * Shared by all rows; when null, the second column's hold text and its maker and taker
     * discounts are not set.
     */
    private  UserLevelInfoResponse.HaveTokenDiscount mHaveTokenDiscount;

    public ContractGradleProvider(UserLevelInfoResponse.HaveTokenDiscount haveTokenDiscount) {
        this.mHaveTokenDiscount = haveTokenDiscount;
    }

    @Override
    public int viewType() {
        return CONTRACT_GRADLE_PROVIDER;
    }


    @Override
    public int layout() {
        return R.layout.item_gradle;
    }

    @Override
    public void convert(BaseViewHolder helper, UserLevelInfoResponse.LevelConfigsBean item, int position) {
        if (item == null) {
            return;
        }
        // Any exception is caught and the rest of the row stays as it was, for example a discount
        // string that is null or not numeric. A level with one conditions group leaves the
        // "second" column's conditions as they were.
        try {
            TextView level = helper.getView(R.id.gradle_level);
            level.setText(item.getLevelName());
            if (item.getConditions() != null) {
                List<List<LevelConfigsBean.ConditionsBean>> list = item.getConditions();
                // A group is drawn only when it holds two or more conditions: element 0 fills the
                // balance view, element 1 the 30-day spot trade view, and any further elements are
                // ignored.
                if (list.get(0) != null) {
                    List<LevelConfigsBean.ConditionsBean> conditionsBeans = list.get(0);
                    if(conditionsBeans.size() > 1){
                        if (conditionsBeans.get(0) != null) {
                            // The balance threshold is the value followed by the token, so min
                            // value 100 with token ABC shows "≥ 100ABC".
                            LevelConfigsBean.ConditionsBean bean = conditionsBeans.get(0);
                            ((TextView) helper.getView(R.id.first_coin_balance)).setText("≥ " + bean.getMinValue() + bean.getTokenId());
                        }
                        if (conditionsBeans.get(1) != null) {
                            // The token itself is not printed here; a null token appends BTC, so
                            // min value 5 shows "≥ 5BTC", while a non-null token shows just "≥ 5".
                            LevelConfigsBean.ConditionsBean bean = conditionsBeans.get(1);
                            ((TextView) helper.getView(R.id.first_30_spot_trade)).setText("≥ " + bean.getMinValue() + (bean.getTokenId() == null ? "BTC" : ""));
                        }
                    }
                }
                // The second group is optional; the size check keeps a single-group level from
                // reading past the end of the list.
                if (list.size() > 1 && list.get(1) != null) {
                    List<LevelConfigsBean.ConditionsBean> conditionsBeans = list.get(1);
                    if(conditionsBeans.size() > 1){
                        if (conditionsBeans.get(0) != null) {
                            LevelConfigsBean.ConditionsBean bean = conditionsBeans.get(0);
                            ((TextView) helper.getView(R.id.second_coin_balance)).setText("≥ " + bean.getMinValue() + bean.getTokenId());
                        }
                        if (conditionsBeans.get(1) != null) {
                            LevelConfigsBean.ConditionsBean bean = conditionsBeans.get(1);
                            ((TextView) helper.getView(R.id.second_30_spot_trade)).setText("≥ " + bean.getMinValue() + (bean.getTokenId() == null ? "BTC" : ""));
                        }
                    }
                }
            }
            // The second column shows the held-token rule as hold text, token name, "≥" and
            // amount, and uses the one discount for both maker and taker.
            if(mHaveTokenDiscount != null){
                ((TextView) helper.getView(R.id.second_spot_discount)).setText(mContext.getString(R.string.string_hold) + mHaveTokenDiscount.getTokenName() +"≥"+mHaveTokenDiscount.getNumber());
                ((TextView) helper.getView(R.id.second_marker)).setText((float) (Double.parseDouble(mHaveTokenDiscount.getDiscount()) * 100) + "%");
                ((TextView) helper.getView(R.id.second_taker)).setText((float) (Double.parseDouble(mHaveTokenDiscount.getDiscount()) * 100) + "%");
            }
            ((TextView) helper.getView(R.id.first_spot_discount_text)).setText(mContext.getString(R.string.my_gradle_contract_discount));
            ((TextView) helper.getView(R.id.second_spot_discount_text)).setText(mContext.getString(R.string.my_gradle_contract_discount));
            // Discount fractions become percentages through a float cast: "0.75" gives 75.0 and
            // shows "75.0%". A null or non-numeric value throws, and the views after it are not
            // set.
            helper.setText(R.id.first_spot_marker, (float) (Double.parseDouble(item.getContractBuyMakerDiscount()) * 100) + "%");
            helper.setText(R.id.first_taker, (float) (Double.parseDouble(item.getContractBuyTakerDiscount()) * 100) + "%");
            ImageView imageView = helper.getView(R.id.gradle_right);
            TextView textView = helper.getView(R.id.is_support);
            // The invite bonus flag picks both the icon and the label, so the two always agree.
            imageView.setImageResource(item.isInviteBonusStatus() ? R.mipmap.gradle_right : R.mipmap.gradle_no_support);
            textView.setText(item.isInviteBonusStatus() ? mContext.getString(R.string.my_grade_support_status) : mContext.getString(R.string.my_grade_no_support_status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
