/*
 * Shows a list of strings in a drop-down popup and reports which row was tapped. The constructor
 * inflates the list layout and wraps it in a PopWindow sized to its content. setAdapter must then
 * supply the items before showPopList is called. showPopList toggles the popup: one call opens it
 * below the anchor and the next call closes it. A row tap records its text as the current
 * selection and tells the ListOnItemClick listener. It then closes the popup. The inner adapter
 * and the outer class share currentSelectedContent, which decides which rows are drawn
 * highlighted.
 */
package io.bhex.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.baselib.utils.PixelUtils;

import java.util.List;

public class PopWindowList implements View.OnClickListener {
    private Context mContext;
    private PopWindow popWindow;
    private final View popView;
    private RecyclerView recyclerView;
    private PopListAdapter popListAdapter;
    private ListOnItemClick mListClick;
    /**
     * Text of the last tapped row. It is set only by a row tap, and every row whose text equals it
     * is drawn in blue.
     */
    private String currentSelectedContent = "";

    public PopWindowList(Context context,ListOnItemClick listOnItemClick) {
        mContext = context;
        mListClick = listOnItemClick;
        popView = LayoutInflater.from(mContext)
                .inflate(R.layout.list_popwindow, null);
        recyclerView = popView.findViewById(R.id.recyclerView);
        initPopwindow(popView);
    }

    /**
     * The extra padding goes on top when bShowMore is true (10dp top, 5dp bottom) and on the
     * bottom otherwise (5dp top, 10dp bottom).
     */
    public void setBackgroundRes(int resId, boolean bShowMore) {
        if (popView != null) {
            if (bShowMore) {
                popView.setPadding(0, PixelUtils.dp2px(10.0f), 0, PixelUtils.dp2px(5.0f));
            } else {
                popView.setPadding(0, PixelUtils.dp2px(5.0f), 0, PixelUtils.dp2px(10.0f));
            }
            popView.setBackgroundResource(resId);
        }
    }

    /**
     * Measuring with UNSPECIFIED specs gives the content's natural height, even before the popup
     * has been shown. Call it after setAdapter so that the rows are included.
     */
    public int getHeight() {
        if (popView != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            popView.measure(w, h);
            return popView.getMeasuredHeight();
        }
        return 0;
    }

    private void initPopwindow(View rootView) {
        if (popWindow == null) {
            popWindow = new PopWindow(mContext,rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        closePop();
    }

    /**
     * Each call builds a new adapter. With isFirstOnly(false), the scale-in animation plays every
     * time a row is bound, not only on its first appearance.
     */
    public void setAdapter(List<String> list) {
        popListAdapter = new PopListAdapter(list);
        popListAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        popListAdapter.isFirstOnly(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(popListAdapter);
        popView.getHeight();
    }

    /**
     * Both onClick and the row taps close the popup through this method.
     */
    public void closePop() {
        if (popWindow.isShow()) {
            popWindow.dismiss();
        }
    }

    /**
     * The offsets are measured from the anchor's bottom-left corner. Calling this while the popup
     * is open closes it instead of showing it.
     */
    public void showPopList(View viewGroup, int x, int y) {
        if (!popWindow.isShow()) {
            popWindow.showAsDropDown(viewGroup, x, y);
        } else {
            closePop();
        }
    }

    private class PopListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        PopListAdapter(List<String> data) {
            super(R.layout.item_pop_list, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final String content) {
            baseViewHolder.setText(R.id.item_content, content);
            // The comparison is by value. If the list holds "A" twice and one "A" is tapped, both
            // rows turn blue.
            if (currentSelectedContent.equals(content)) {
                baseViewHolder.setTextColor(R.id.item_content, mContext.getResources().getColor(R.color.blue));
            } else {
                baseViewHolder.setTextColor(R.id.item_content,
                        CommonUtil.isBlackMode()?mContext.getResources().getColor(R.color.dark_night):mContext.getResources().getColor(R.color.dark));
            }
            // The listener is set again on every bind, so a recycled row view always reports the
            // item it currently shows.
            baseViewHolder.getConvertView().setOnClickListener(v -> {
                // Recorded before the callback, and the shown rows are rebound, so the list
                // highlights this value when it is opened again.
                currentSelectedContent = content;
                notifyDataSetChanged();
                // The position is the row's current layout position in the adapter.
                mListClick.onItemClick(content, baseViewHolder.getLayoutPosition());
                closePop();
            });
        }
    }

    public interface ListOnItemClick {
        void onItemClick(String content, int position);
    }
}
