package io.bhex.baselib.view.IndicatorSeekBar;

/**
 * One progress change: the rounded progress (0..100) and whether a touch made it.
 */
public class SeekParams {
    public int progress;
    public boolean fromUser;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
