/*
 * Binds each point balance change to a row of the shared flow layout. Each row shows the card
 * name, the change, the balance after the change and a formatted time.
 */
package io.bhex.app.point.adapter;

import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.point.bean.PointBalanceFlowResponse;

import java.util.List;

/**
 * One row per point balance change: card, change, balance after it and time.
 */
public class PointBalanceListAdapter extends BaseQuickAdapter<PointBalanceFlowResponse.BalanceFlowBean, BaseViewHolder> {

    public PointBalanceListAdapter(List<PointBalanceFlowResponse.BalanceFlowBean> data) {
        super(R.layout.item_point_flow_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointBalanceFlowResponse.BalanceFlowBean item) {
        helper.setText(R.id.item_name, item.getName());
        helper.setText(R.id.item_value, item.getChange());
        // item_desc holds the running balance after this change.
        helper.setText(R.id.item_desc, item.getTotal());
        // The time is a string of epoch milliseconds. Long.parseLong throws on a null or
        // non-numeric value, and DateFormat formats in the device's time zone; for example, 0
        // shows as 1970-01-01 00:00:00 under UTC.
        helper.setText(R.id.item_time, DateFormat.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(item.getTime())));
    }
}
