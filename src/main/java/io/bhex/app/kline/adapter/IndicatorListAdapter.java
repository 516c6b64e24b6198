/*
 * RecyclerView adapter that lists chart indicator settings; each row has a title bar and an
 * expandable details panel. A panel is created once per view holder and reused as the holder is
 * recycled. On each bind it is given the current setting and a new listener, which writes an
 * edited value into that setting and the row's value text. The list is held by reference, so edits
 * change the caller's setting objects.
 */
package io.bhex.app.kline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bhex.kline.model.ChartIndicatorSetting;

import io.bhex.app.R;
import io.bhex.app.kline.ui.ChartIndicatorDetailsPanel;

import java.util.List;

public class IndicatorListAdapter extends RecyclerView.Adapter<IndicatorListAdapter.IndicatorListVH> {

    private Context mContext;
    private List<ChartIndicatorSetting> mData;

    public IndicatorListAdapter(Context context, List<ChartIndicatorSetting> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public IndicatorListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_indicator, parent, false);
        IndicatorListVH indicatorListVH = new IndicatorListVH(itemView);
        //添加详情面板
        ChartIndicatorDetailsPanel panel = new ChartIndicatorDetailsPanel(mContext);
        indicatorListVH.addChartIndicatorDetailsPanel(panel);

        indicatorListVH.rl_title.setOnClickListener(v->{
            // Tapping the title shows or hides the panel; the arrow icon is passed so the panel
            // can update it.
            panel.changeHidden(indicatorListVH.iv_more);
        });

        return indicatorListVH;
    }

    @Override
    public void onBindViewHolder(IndicatorListVH holder, int position) {
        final ChartIndicatorSetting setting = mData.get(position);
        holder.tv_indicator_title.setText(setting.indexName);

        //设置
        holder.mPanel.setIndicatorSetting(setting);
        // Replaced on every bind so a recycled holder writes to its current item, not the one it
        // showed before.
        holder.mPanel.setOnIndicatorListener(s -> {
            setting.indexSetValue = s;
            holder.tv_indicator_set_value.setText(s);
        });

        holder.tv_indicator_set_value.setText(setting.indexSetValue);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    public class IndicatorListVH extends RecyclerView.ViewHolder {

        public LinearLayout mRootView;
        public RelativeLayout rl_title;
        public AppCompatTextView tv_indicator_set_value;
        public AppCompatTextView tv_indicator_title;
        public AppCompatImageView iv_more;
        //详情面板
        public ChartIndicatorDetailsPanel mPanel;

        public IndicatorListVH(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.rootView);
            rl_title = itemView.findViewById(R.id.rl_title);
            tv_indicator_title = itemView.findViewById(R.id.tv_indicator_title);
            tv_indicator_set_value = itemView.findViewById(R.id.tv_indicator_set_value);
            iv_more = itemView.findViewById(R.id.iv_more);
        }

        /**
         * Must run before binding, since onBindViewHolder uses mPanel.
         */
        public void addChartIndicatorDetailsPanel(ChartIndicatorDetailsPanel mPanel) {
            this.mPanel = mPanel;
            // The panel's view is appended to the row's root layout, below the title bar.
            mRootView.addView(mPanel.getRootView());
        }
    }
}
