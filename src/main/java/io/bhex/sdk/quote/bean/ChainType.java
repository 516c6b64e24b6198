package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * A chain a token can be deposited or withdrawn on, and whether it is the one chosen.
 */
public class ChainType implements Serializable {
    private String chainType;
    private boolean select;

    public String getChainType() {
        return chainType;
    }

    public boolean isSelect() {
        return select;
    }
}
