/*
 * Binds a list of strings to item_string rows. The row at the position given at construction gets
 * the highlight color, and every other row gets a day or night text color depending on the current
 * mode. Each row's text registers a child click for the host to handle.
 */
package io.bhex.app.view;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;

import java.util.List;

public class StringItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int mSelectedPosition = 0;

    public StringItemAdapter(List<String> list, int selectedPosition) {
        super(R.layout.item_string, list);
        this.mSelectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Null or empty strings leave the row's text and color untouched, but the click listener
        // below is still attached.
        if (!TextUtils.isEmpty(item)) {
            if (helper.getLayoutPosition() == mSelectedPosition) {
                helper.setTextColor(R.id.item, helper.itemView.getResources().getColor(R.color.new_7164E3));
            } else {
                helper.setTextColor(R.id.item, helper.itemView.getResources().getColor(CommonUtil.isBlackMode() ? R.color.new_333333_night : R.color.new_333333));
            }
            helper.setText(R.id.item, item);
        }

        helper.addOnClickListener(R.id.item);
    }
}
