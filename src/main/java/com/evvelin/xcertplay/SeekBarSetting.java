package com.evvelin.xcertplay;

import unnamed.UnaryFunction;

/**
 * A slider setting: its range and step, the label for a value, and what to do with the value the
 * user settles on.
 */
public final class SeekBarSetting {
    public final int min;
    public final int max;
    public final int step;
    public final UnaryFunction label;
    public final UnaryFunction onChanged;

    public SeekBarSetting(int min, int max, int step, UnaryFunction label, UnaryFunction onChanged) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.label = label;
        this.onChanged = onChanged;
    }
}
