/*
 * Callback for a tapped order-book row, with its side, price and volumes.
 */
package io.bhex.app.trade.listener;

import android.view.View;

import io.bhex.app.view.bean.Book;

public interface BookClickListener {
    void onItemClick(View v, Book book, boolean isBid, String price, String volume, String cumulativeVolume);
}
