package com.evvelin.xcertplay.fisker;

/** The charging power limit in kW the car reports (IBUS2 0x5A4). */
public final class IntegerReading extends ConnectionState {
    public final int value;

    public IntegerReading(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof IntegerReading && value == ((IntegerReading) obj).value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "IntegerReading(value=" + value + ")";
    }
}
