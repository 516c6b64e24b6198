// Stand-in for TextBannerView's ITextBannerItemClickListener: told which text of the banner was clicked.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
