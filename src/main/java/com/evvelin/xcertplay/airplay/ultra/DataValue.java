package com.evvelin.xcertplay.airplay.ultra;

import java.util.Arrays;

public final class DataValue extends OpackValue {
    public final byte[] bytes;

    public DataValue(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DataValue && Arrays.equals(bytes, ((DataValue) other).bytes);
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
