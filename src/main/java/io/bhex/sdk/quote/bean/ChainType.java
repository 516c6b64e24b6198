package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/** One chain a token can be deposited or withdrawn on, and whether the user picked it. */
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
