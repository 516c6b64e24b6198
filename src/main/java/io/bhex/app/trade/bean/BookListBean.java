package io.bhex.app.trade.bean;

import io.bhex.app.view.bean.Book;

/**
 * A row of the trade tab's order book: mType 1 is a book level, 2 the reference (last price) row.
 */
public class BookListBean {
    public int mType;
    private Book book;
    private String lastPrice;
    private String legalPrice;
    private String change;

    public BookListBean(int type) {
        mType = type;
    }

    public Book getBook() { return book; }
    public void setBook(Book book) { this.book = book; }
    public String getLastPrice() { return lastPrice; }
    public void setLastPrice(String lastPrice) { this.lastPrice = lastPrice; }
    public String getLegalPrice() { return legalPrice; }
    public void setLegalPrice(String legalPrice) { this.legalPrice = legalPrice; }
    public String getChange() { return change; }
    public void setChange(String change) { this.change = change; }
}
