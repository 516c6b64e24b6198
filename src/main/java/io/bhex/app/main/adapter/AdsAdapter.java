/*
 * Binds home shortcut modules to grid items, each showing the module name and an image loaded by
 * Glide.
 */
package io.bhex.app.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.sdk.config.bean.IndexModuleItem;

/** The home shortcut grid: one icon and title per module. */
public class AdsAdapter extends BaseQuickAdapter<IndexModuleItem, BaseViewHolder> {

    public AdsAdapter(List<IndexModuleItem> data) {
        super(R.layout.item_home_ads_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexModuleItem item) {
        helper.setText(R.id.ads_title, item.getModuleName());
        ImageView icon = helper.getView(R.id.ads_icon);
        // An empty image URL skips the load, so no request is made for that item.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            Glide.with(mContext).load(item.getImgUrl()).into(icon);
        }
    }
}
