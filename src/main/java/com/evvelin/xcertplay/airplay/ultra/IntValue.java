package com.evvelin.xcertplay.airplay.ultra;

public final class IntValue extends OpackValue {
    public final long value;

    public IntValue(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof IntValue && value == ((IntValue) other).value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
