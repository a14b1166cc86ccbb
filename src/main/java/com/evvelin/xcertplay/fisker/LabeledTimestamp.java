/*
 * A mutable pair of a long timestamp and a text label.
 */
package com.evvelin.xcertplay.fisker;

public final class LabeledTimestamp {
    public long timestamp;
    public String label;
}
