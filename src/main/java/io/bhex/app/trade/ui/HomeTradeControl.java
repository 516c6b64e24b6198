package io.bhex.app.trade.ui;

/**
 * Tells a trade tab whether it is the page currently shown by its host.
 */
public interface HomeTradeControl {
    boolean IsSelected();
}
