/*
 * An immutable holder for one frame field, compared and hashed on its start, length and value. Its
 * text form and its hash mixing both go through LogFormat helpers.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;

/** One field of a frame: start bit, bit length and value. */
public final class BitField {
    public final int start;
    public final int length;
    public final int value;

    public BitField(int start, int length, int value) {
        this.start = start;
        this.length = length;
        this.value = value;
    }

    @Override
    public int hashCode() {
        // Start is multiplied by 31 and folded with length through LogFormat.hashStep before value
        // is added, so all three fields feed the hash that equals relies on.
        int h = Integer.hashCode(start) * 31;
        int withLength = LogFormat.hashStep(length, h, 31);
        return Integer.hashCode(value) + withLength;
    }

    @Override
    public String toString() {
        return LogFormat.finish(LogFormat.startBuilder("Field(start=", start, ", length=", length, ", value="), value, ")");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BitField)) return false;
        BitField o = (BitField) other;
        return start == o.start && length == o.length && value == o.value;
    }
}
