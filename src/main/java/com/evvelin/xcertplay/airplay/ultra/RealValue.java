package com.evvelin.xcertplay.airplay.ultra;

public final class RealValue extends OpackValue {
    public final double value;

    public RealValue(double value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RealValue && Double.compare(value, ((RealValue) other).value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
