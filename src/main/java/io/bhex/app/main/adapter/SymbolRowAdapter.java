/*
 * Binds recommended pairs to rows showing the name, last price and change ratio, all read from the
 * ticker each pair carries.
 */
package io.bhex.app.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;

/** One row per symbol: its name and, once it has a ticker, last price and change. */
public class SymbolRowAdapter extends BaseQuickAdapter<CoinPairBean, BaseViewHolder> {

    public SymbolRowAdapter(List<CoinPairBean> data) {
        super(R.layout.item_symbol_row_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinPairBean item) {
        TickerBean ticker = item.getTicker();
        helper.setText(R.id.row_name, CoinUtils.getSymbolName(item));
        // Without a ticker, price and ratio show empty text and the ratio colour is left as it
        // was.
        helper.setText(R.id.row_price, ticker == null ? "" : ticker.getC());
        helper.setText(R.id.row_ratio, ticker == null ? "" : KlineUtils.calRiseFallRatio(ticker.getM()));
        if (ticker != null) {
            // The ratio is red only when getC() against getO() gives a negative amount; zero or a
            // rise is green.
            boolean fall = KlineUtils.calRiseFallAmountFloat(ticker.getC(), ticker.getO()) < 0;
            helper.setTextColor(R.id.row_ratio, fall ? SkinColorUtil.getRed(mContext) : SkinColorUtil.getGreen(mContext));
        }
    }
}
