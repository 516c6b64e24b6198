/*
 * Binds an order-book row (view type 1) into a BookView. Before binding, it may rewrite the row's
 * displayed volume and cumulative volume according to the quint mode. In mode 1 the original
 * volumes go through NumberUtils.mul1 with the contract multiplier and digitBase. In mode 2 they
 * are combined with the row price through NumberUtils.mul and trimmed to digitBase visible
 * decimals. Any other mode leaves the values as they are. BookListAdapter pushes the mode,
 * digitBase and multiplier through the setters, and taps on the row are forwarded to the
 * BookClickListener with the price and the unconverted original amounts.
 */
package io.bhex.app.trade.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.app.trade.bean.BookListBean;
import io.bhex.app.trade.listener.BookClickListener;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.BookView;
import io.bhex.app.view.bean.Book;

public class BookItemProvider extends BaseItemProvider<BookListBean, BaseViewHolder> {
    /**
     * May be null; onClick checks it before forwarding.
     */
    private final BookClickListener mClickListener;
    /**
     * 0 by default; only modes 1 and 2 change the displayed amounts.
     */
    private int quint = 0;
    /**
     * Used only in mode 1 and stays null until setContractMultiplier is called.
     */
    private String contractMultiplier;
    /**
     * Digit count passed to mul1 in mode 1 and to handVolumeLength in mode 2.
     */
    private int digitBase;

    public BookItemProvider(BookClickListener listener) {
        mClickListener = listener;
    }

    public void setQuint(int quint, int digitBase) {
        this.quint = quint;
        this.digitBase = digitBase;
    }

    public void setContractMultiplier(String contractMultiplier) {
        this.contractMultiplier = contractMultiplier;
    }


    @Override
    public void convert(BaseViewHolder helper, BookListBean data, int position) {
        // Bid rows and ask rows get different pressed backgrounds.
        helper.setBackgroundRes(R.id.itemView, data.getBook().isBid() ? R.drawable.asset_btn_bg_new : R.drawable.book_item_press_red_style);
        BookView bookView = helper.getView(R.id.bookView);
        Book book = data.getBook();
        if (quint == 1) {
            // The emptiness check uses the field the row currently displays, cumulative or single
            // volume; when that field is empty, nothing is converted and the row keeps its blank
            // value.
            if (book.isShowCumulativeVolume()) {
                if (!TextUtils.isEmpty(book.getCumulativeVolume())) {
                    // Both values are rebuilt from the original fields, never from the current
                    // display fields, so binding the same Book again does not apply the multiplier
                    // twice.
                    String cumulativeVolume = NumberUtils.mul1(book.getOriginalCumulativeVolume(), contractMultiplier, digitBase);
                    book.setCumulativeVolume(cumulativeVolume + "");
                    String volume = NumberUtils.mul1(book.getOriginalVolume(), contractMultiplier, digitBase);
                    book.setVolume(volume + "");
                }

            } else {
                if (!TextUtils.isEmpty(book.getVolume())) {
                    String cumulativeVolume = NumberUtils.mul1(book.getOriginalCumulativeVolume(), contractMultiplier, digitBase);
                    book.setCumulativeVolume(cumulativeVolume + "");
                    String volume = NumberUtils.mul1(book.getOriginalVolume(), contractMultiplier, digitBase);
                    book.setVolume(volume + "");
                }

            }

        } else if (quint == 2) {
            if (book.isShowCumulativeVolume()) {
                if (!TextUtils.isEmpty(book.getCumulativeVolume())) {
                    String priceStr = book.getPrice();

                    // Mode 2 combines each original volume with this row's price, so the shown
                    // amount follows the row price, not a single rate.
                    String cumulativeVolume = String.valueOf(NumberUtils.mul(book.getOriginalCumulativeVolume(), priceStr));
                    String volume = String.valueOf(NumberUtils.mul(book.getOriginalVolume(), priceStr));
                    // 可见小数位数
                    String cumulativeVolume_r = io.bhex.baselib.utils.NumberUtils.handVolumeLength(cumulativeVolume, digitBase);
                    String volume_r = io.bhex.baselib.utils.NumberUtils.handVolumeLength(volume, digitBase);

                    book.setCumulativeVolume(cumulativeVolume_r + "");
                    book.setVolume(volume_r + "");
                }

            } else {
                if (!TextUtils.isEmpty(book.getVolume())) {
                    String priceStr = book.getPrice();
                    String cumulativeVolume = String.valueOf(NumberUtils.mul(book.getOriginalCumulativeVolume(), priceStr));
                    String volume = String.valueOf(NumberUtils.mul(book.getOriginalVolume(), priceStr));
                    // 可见小数位数
                    String cumulativeVolume_r = io.bhex.baselib.utils.NumberUtils.handVolumeLength(cumulativeVolume, digitBase);
                    String volume_r = io.bhex.baselib.utils.NumberUtils.handVolumeLength(volume, digitBase);

                    book.setCumulativeVolume(cumulativeVolume_r + "");
                    book.setVolume(volume_r + "");
                }

            }


        }
        // The book is handed over only after its display fields are converted, so the view draws
        // the converted values.
        bookView.setBook(book);
        // The listener is set again on every bind because recycled holders carry the previous
        // row's listener.
        bookView.setOnClickLintener(new BookView.OnClickListener() {
            @Override
            public void onClick(Book book, boolean isBid) {
                // A null book is still forwarded, with empty strings for price and amounts.
                String price = "";
                String originalVolume = "";
                String originalCumulativeVolume = "";
                if (book != null) {
                    price = book.getPrice();
                    originalVolume = book.getOriginalVolume();
                    originalCumulativeVolume = book.getOriginalCumulativeVolume();
                }
                if (mClickListener != null) {

                    // The listener receives the original, unconverted volumes, so order-entry code
                    // is not affected by the display mode.
                    mClickListener.onItemClick(helper.getView(R.id.bookView), book, isBid, price, originalVolume, originalCumulativeVolume);
                }
            }
        });
    }

    @Override
    public void onClick(BaseViewHolder helper, BookListBean data, int position) {
        super.onClick(helper, data, position);
    }

    /**
     * Must match the value BookListAdapter.getViewType returns for mType 1.
     */
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_book_layout;
    }

}
