package io.bhex.app.kline.bean;

/** A token's introduction as the server gives it. */
public class TokenIntroBean {
    public String tokenName, tokenFullName, briefIntroduction, maxQuantitySupplied, currentTurnover, officialWebsiteUrl;
}
