package io.bhex.baselib.view.IndicatorSeekBar;

/**
 * Told of every progress change of an IndicatorSeekBar and of the start and end of a drag.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
