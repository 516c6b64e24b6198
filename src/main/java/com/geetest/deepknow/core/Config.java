package com.geetest.deepknow.core;

/**
 * Tracker settings: whether enabled pages sample the motion sensors, and how often the queue is
 * sent.
 */
public class Config {
    private final boolean sensorEnabled;
    private final long reportInterval;

    public Config(boolean sensorEnabled, long reportInterval) {
        this.sensorEnabled = sensorEnabled;
        this.reportInterval = reportInterval;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    /** In milliseconds. */
    public long getReportInterval() {
        return reportInterval;
    }
}
