/*
 * Low-latency setting for a decoder, each constant carrying a text label.
 */
package com.evvelin.xcertplay.media;

public enum LowLatencyMode {
    NONE("off"),
    LOW_LATENCY("low-latency"),
    LOW_LATENCY_NO_REORDER("low-latency+no-reorder");

    public final String label;

    LowLatencyMode(String label) {
        this.label = label;
    }
}
