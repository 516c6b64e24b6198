package io.bhex.app.utils;

import android.text.TextUtils;

import io.bhex.baselib.core.SPEx;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;

public class CoinUtils {

    /** The token a pair's prices are quoted in (a contract's display token). */
    public static String getQuotePriceUnit(CoinPairBean pair) {
        if (pair.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() && pair.baseTokenFutures != null) {
            return pair.baseTokenFutures.getDisplayTokenId();
        }
        return pair.getQuoteTokenId();
    }

    /** "BASE/QUOTE" for a spot pair, the symbol name for contracts and options. */
    public static String getSymbolName(CoinPairBean pair) {
        if (pair.getCoinType() == COIN_TYPE.COIN_TYPE_BB.getCoinType()
                && !TextUtils.isEmpty(pair.getBaseTokenName()) && !TextUtils.isEmpty(pair.getQuoteTokenName())) {
            return pair.getBaseTokenName() + "/" + pair.getQuoteTokenName();
        }
        return pair.getSymbolName();
    }

    /** The futures pair last chosen on the trade tab, or null. */
    public static CoinPairBean getContractTradeCoin() {
        String symbolId = SPEx.get("contract_trade_symbol", "");
        return TextUtils.isEmpty(symbolId) ? null : AppConfigManager.GetInstance().getSymbolInfoById(symbolId);
    }

    public static void saveContractTradeCoin(CoinPairBean pair) {
        SPEx.set("contract_trade_symbol", pair.getSymbolId());
    }
}
