/*
 * Binds each ItemInfo to an item_common_function row by setting its icon and label. Clicks on the
 * row's item view are registered as child clicks for the adapter's listener.
 */
package io.bhex.app.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;

import java.util.List;

public class ItemIconAdapter extends BaseQuickAdapter<ItemInfo, BaseViewHolder> {

    public ItemIconAdapter(List<ItemInfo> itemInfoList) {
        super(R.layout.item_common_function, itemInfoList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemInfo item) {
        helper.<ImageView>getView(R.id.item_icon).setImageResource(item.iconId);
        helper.<TextView>getView(R.id.item_text).setText(item.textDes);
        // Taps on R.id.item reach the child-click listener, not the item-click listener. This
        // adapter never reads the ItemInfo's runnable.
        helper.addOnClickListener(R.id.item);
    }

}
