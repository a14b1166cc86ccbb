/*
 * Pairs each Wi-Fi band with a display label and an IntRange of frequency bounds, 2412–2484 and
 * 5150–5895.
 */
package com.evvelin.xcertplay.network;

import unnamed.IntRange;

public enum Band {
    TWO_GHZ("2.4 GHz", new IntRange(2412, 2484)),
    FIVE_GHZ("5 GHz", new IntRange(5150, 5895));
    
    public final String label;
    public final IntRange range;

    private Band(String label, IntRange range) {
        this.label = label;
        this.range = range;
    }
}
