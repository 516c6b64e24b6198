/*
 * Binds each pack on sale to a row. The row shows its name, its point count through a format
 * resource, and its price followed by the token id.
 */
package io.bhex.app.point.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.point.bean.AppPointCardListResponse;

import java.util.List;

/**
 * One row per pack on sale; the row and its buy button both report a child click.
 */
public class PointCardTypeListAdapter extends BaseQuickAdapter<AppPointCardListResponse.PointCardTypeBean, BaseViewHolder> {

    public PointCardTypeListAdapter(List<AppPointCardListResponse.PointCardTypeBean> data) {
        super(R.layout.item_point_card_type_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppPointCardListResponse.PointCardTypeBean item) {
        helper.setText(R.id.item_name, item.getName());
        // The count fills a string resource, so its wording and its position in the text are set
        // per language there.
        helper.setText(R.id.item_points, mContext.getString(R.string.string_format_buy_num_pts, item.getPointQuantity()));
        helper.setText(R.id.item_price, item.getPrice() + " " + item.getTokenId());
        // Both views are registered as child click targets. The screen's child click listener gets
        // the tapped view, and its id tells the buy button from the row body.
        helper.addOnClickListener(R.id.btn_buy);
        helper.addOnClickListener(R.id.content);
    }
}
