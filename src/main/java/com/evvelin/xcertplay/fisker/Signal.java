/*
 * Immutable value describing a signal by start, length and value, with equality and hashing over
 * all three fields and a helper that swaps in a new value.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;

public final class Signal {
    public final int start;
    public final int length;
    public final int value;

    public Signal(int start, int length, int value) {
        this.start = start;
        this.length = length;
        this.value = value;
    }

    /** Returns a copy of the signal with the given value. */
    public static Signal withValue(Signal signal, int i) {
        // Example: withValue(new Signal(8, 4, 1), 5) gives Signal(8, 4, 5).
        int start = signal.start;
        int length = signal.length;
        return new Signal(start, length, i);
    }

    public final int hashCode() {
        // start's hash times 31 is folded with length through LogFormat.hashInt, and value's hash
        // is added, so the hash depends on exactly the fields equals compares.
        return Integer.hashCode(this.value) + LogFormat.hashInt(this.length, Integer.hashCode(this.start) * 31, 31);
    }

    public final String toString() {
        return LogFormat.finish(LogFormat.startFields("Signal(start=", this.start, ", length=", this.length, ", value="), this.value, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Signal)) {
            return false;
        }
        Signal signal = (Signal) obj;
        // All three ints must match, so two signals with the same position and width but different
        // values are unequal.
        return this.start == signal.start && this.length == signal.length && this.value == signal.value;
    }
}
