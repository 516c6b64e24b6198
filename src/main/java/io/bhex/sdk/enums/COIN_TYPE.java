/*
 * Pairs each kind of symbol with a fixed int code from 1 to 4; compare getCoinType() with a
 * symbol's int coinType to tell which kind it is.
 */
package io.bhex.sdk.enums;

/** Kinds of symbol, as CoinPairBean.getCoinType() gives them. */
public enum COIN_TYPE {
    COIN_TYPE_BB(1),
    COIN_TYPE_OPTION(2),
    COIN_TYPE_PERPETUAL_CONTRACT(3),
    COIN_TYPE_MARGIN(4);

    private final int coinType;

    COIN_TYPE(int coinType) {
        this.coinType = coinType;
    }

    public int getCoinType() {
        return coinType;
    }
}
