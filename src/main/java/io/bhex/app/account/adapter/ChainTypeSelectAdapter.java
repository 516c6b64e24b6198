/*
 * Binds each chain type to a checkable list row, styled for dark or light mode through
 * CommonUtil.isBlackMode(), with its checked state taken from the item's select flag and taps on
 * the name view reported to the adapter as child clicks.
 */
package io.bhex.app.account.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.sdk.quote.bean.ChainType;

import java.util.List;

public class ChainTypeSelectAdapter extends BaseQuickAdapter<ChainType, BaseViewHolder> {

    public ChainTypeSelectAdapter(List<ChainType> list) {
        super(R.layout.item_chain_type_list_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChainType item) {
        String chainType = item.getChainType();
        // An empty chain type skips the text and styling, but the click listener and checked state
        // below are still set.
        if (!TextUtils.isEmpty(chainType)) {
            helper.setText(R.id.item_name, chainType);
            helper.setTextColor(R.id.item_name, mContext.getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_white : R.color.color_0E0E0E));
            helper.setBackgroundRes(R.id.item_name, CommonUtil.isBlackMode() ? R.drawable.btn_check_style_new_night : R.drawable.btn_check_style_new);
        }
        helper.addOnClickListener(R.id.item_name);
        helper.setChecked(R.id.item_name, item.isSelect());
    }
}
