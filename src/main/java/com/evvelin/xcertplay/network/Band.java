package com.evvelin.xcertplay.network;

import unnamed.SteppedRange;

/**
 * Frequency bounds are in MHz with step 1; label is the display text.
 */
public enum Band {
    TWO_GHZ("2.4 GHz", new SteppedRange(2412, 2484, 1)),
    FIVE_GHZ("5 GHz", new SteppedRange(5150, 5895, 1));
    
    public final String label;
    public final SteppedRange range;

    private Band(String label, SteppedRange range) {
        this.label = label;
        this.range = range;
    }
}
