package com.evvelin.xcertplay.airplay.ultra;

import java.util.Arrays;

public final class UuidValue extends OpackValue {
    public final byte[] bytes;

    public UuidValue(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof UuidValue && Arrays.equals(bytes, ((UuidValue) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "<" + bytes.length + " B>";
    }
}
