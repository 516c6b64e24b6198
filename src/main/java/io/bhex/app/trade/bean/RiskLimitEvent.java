package io.bhex.app.trade.bean;

/**
 * Posted after a risk limit tier changes, so the trade tab reloads its order settings.
 */
public class RiskLimitEvent {
}
