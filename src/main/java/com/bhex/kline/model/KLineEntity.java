package com.bhex.kline.model;

/** One candle: open time (ms), prices and traded volume. */
public class KLineEntity {
    public long time;
    public float open, high, low, close, volume;

    public KLineEntity(long time, float open, float high, float low, float close, float volume) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }
}
