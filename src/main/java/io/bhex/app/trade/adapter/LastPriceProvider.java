/*
 * Binds the last-price row of an order book list and passes taps on it to an optional listener.
 * The price is green when the change is zero, positive or empty and red when it is negative, and
 * an approximate legal-currency price is shown below it. A tap sends the price view, the book and
 * the last price to the listener with the flag true and two empty strings.
 */
package io.bhex.app.trade.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.app.trade.bean.BookListBean;
import io.bhex.app.trade.listener.BookClickListener;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;

public class LastPriceProvider extends BaseItemProvider<BookListBean, BaseViewHolder> {

    /**
     * May be null; onClick then does nothing beyond the base handling.
     */
    private final BookClickListener mClickListener;

    public LastPriceProvider(BookClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, BookListBean bookBasicItem, int position) {

        helper.setText(R.id.averagePrice, bookBasicItem.getLastPrice());
        String change = bookBasicItem.getChange();

        // The color comes from the sign of change minus zero: "-0.5" gives -0.5 and red, "0" gives
        // 0 and green, and an empty or null change skips the subtraction and uses green.
        if (!TextUtils.isEmpty(change)) {
            if (NumberUtils.sub(change, "0") >= 0) {
                helper.setTextColor(R.id.averagePrice, SkinColorUtil.getGreen(mContext));
            } else {
                helper.setTextColor(R.id.averagePrice, SkinColorUtil.getRed(mContext));
            }
        } else {
            helper.setTextColor(R.id.averagePrice, SkinColorUtil.getGreen(mContext));
        }
        helper.setText(R.id.price2, "≈" + bookBasicItem.getLegalPrice());
    }

    @Override
    public int viewType() {
        // The multi-type adapter routes BookListBean rows whose type is 2 to this provider.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_last_price_layout;
    }

    @Override
    public void onClick(BaseViewHolder helper, BookListBean data, int position) {
        super.onClick(helper, data, position);
        if (mClickListener != null) {
            mClickListener.onItemClick(helper.getView(R.id.averagePrice),
                    data.getBook(), true, data.getLastPrice(), "", "");
        }
    }
}
