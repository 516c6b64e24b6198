/*
 * Lets the contract level row bind first, then relabels both discount captions for spot and shows
 * the spot buy maker and taker discounts as percentages.
 */
package io.bhex.app.account.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.account.bean.UserLevelInfoResponse;

/**
 * A fee level row for spot trading: the contract row with the spot discounts in place of the
 * contract ones.
 */
public class SpotGradleProvider extends ContractGradleProvider {

    public static final int SPOT_GRADLE_PROVIDER = 0;

    public SpotGradleProvider(UserLevelInfoResponse.HaveTokenDiscount haveTokenDiscount) {
        super(haveTokenDiscount);
    }

    @Override
    public int viewType() {
        return SPOT_GRADLE_PROVIDER;
    }

    @Override
    public void convert(BaseViewHolder helper, UserLevelInfoResponse.LevelConfigsBean item, int position) {
        super.convert(helper, item, position);
        // A null item keeps whatever the parent binding produced.
        if (item == null) {
            return;
        }
        helper.setText(R.id.first_spot_discount_text, mContext.getString(R.string.my_gradle_spot_discount));
        helper.setText(R.id.second_spot_discount_text, mContext.getString(R.string.my_gradle_spot_discount));
        try {
            // The float cast trims double noise: 0.07 times 100 is 7.000000000000001 as a double
            // but prints as 7.0%. A value that fails to parse leaves that field, and any after it,
            // as they were.
            helper.setText(R.id.first_spot_marker, (float) (Double.parseDouble(item.getSpotBuyMakerDiscount()) * 100) + "%");
            helper.setText(R.id.first_taker, (float) (Double.parseDouble(item.getSpotBuyTakerDiscount()) * 100) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
