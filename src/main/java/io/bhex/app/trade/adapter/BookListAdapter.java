/*
 * Order-book list adapter that routes each BookListBean by its mType. Rows with mType 1 go to
 * BookItemProvider; rows with mType 2 are assigned view type 2. The constructor builds both
 * providers before finishInitialize, because registerItemProvider reads them. The quint mode and
 * contract multiplier are stored here and forwarded to the book-row provider.
 */
package io.bhex.app.trade.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import io.bhex.app.trade.bean.BookListBean;
import io.bhex.app.trade.listener.BookClickListener;

import java.util.List;

public class BookListAdapter extends MultipleItemRvAdapter<BookListBean, BaseViewHolder> {


    private LastPriceProvider lastPriceProvider;
    private BookItemProvider bookItemProvider;
    private final BookClickListener mClickListener;
    private int quint = 0;

    public BookListAdapter(List<BookListBean> data, BookClickListener listener) {
        super(data);
        mClickListener = listener;
        lastPriceProvider = new LastPriceProvider(mClickListener);
        bookItemProvider = new BookItemProvider(mClickListener);
        finishInitialize();
    }

    public void setContractMultiplier(String contractMultiplier) {
        bookItemProvider.setContractMultiplier(contractMultiplier);
    }

    public void setQuint(int quint, int digitBase) {
        // Only a change of mode is forwarded; a call with the same mode leaves the provider's
        // digitBase as it was.
        if (this.quint == quint) return;
        this.quint = quint;
        bookItemProvider.setQuint(quint, digitBase);
    }

    public int getQuint() {
        return quint;
    }

    @Override
    protected int getViewType(BookListBean data) {
        if(data.mType == 1) return 1;
        if(data.mType == 2) return 2;
        // Any mType other than 1 or 2 maps to view type 0.
        return 0;
    }


    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(bookItemProvider);
        mProviderDelegate.registerProvider(lastPriceProvider);
    }
}
