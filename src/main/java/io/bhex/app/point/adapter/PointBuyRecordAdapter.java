/*
 * Binds each point purchase to the same flow row layout as the balance history. The points bought
 * are prefixed with a plus, and the amount paid is followed by its token id. The time is formatted
 * from epoch milliseconds.
 */
package io.bhex.app.point.adapter;

import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.point.bean.PointBuyFlowResponse;

import java.util.List;

/**
 * One row per purchase: pack, points bought, amount paid and time.
 */
public class PointBuyRecordAdapter extends BaseQuickAdapter<PointBuyFlowResponse.BuyFlowBean, BaseViewHolder> {

    public PointBuyRecordAdapter(List<PointBuyFlowResponse.BuyFlowBean> data) {
        super(R.layout.item_point_flow_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointBuyFlowResponse.BuyFlowBean item) {
        helper.setText(R.id.item_name, item.getName());
        // The plus sign is added here, so a quantity of 100 shows as +100.
        helper.setText(R.id.item_value, "+" + item.getPointQuantity());
        helper.setText(R.id.item_desc, item.getAmount() + " " + item.getTokenId());
        // This is the same millisecond parse as in the balance history; a null or non-numeric time
        // throws while the row binds.
        helper.setText(R.id.item_time, DateFormat.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(item.getTime())));
    }
}
