/*
 * Binds each point card balance entry to a row, setting its name and balance texts. The rows come
 * from the data list passed in, or from whatever later replaces it through the base adapter.
 */
package io.bhex.app.point.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.point.bean.PointCardBalanceListResponse;

import java.util.List;

/**
 * One row per point card: its name and balance.
 */
public class MyPointBalanceListAdapter extends BaseQuickAdapter<PointCardBalanceListResponse.BalanceBean, BaseViewHolder> {

    public MyPointBalanceListAdapter(List<PointCardBalanceListResponse.BalanceBean> data) {
        super(R.layout.item_point_balance_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointCardBalanceListResponse.BalanceBean item) {
        helper.setText(R.id.item_name, item.getName());
        // The balance is shown exactly as the server sent it, with no formatting.
        helper.setText(R.id.item_value, item.getBalance());
    }
}
