/*
 * Holds one outside temperature in Celsius, with value equality.
 */
package com.evvelin.xcertplay.fisker;

public final class OutsideTemperature extends ConnectionState {
    public final double celsius;

    public OutsideTemperature(double celsius) {
        this.celsius = celsius;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OutsideTemperature)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode.
        return Double.compare(this.celsius, ((OutsideTemperature) other).celsius) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.celsius);
    }

    @Override
    public String toString() {
        return "OutsideTemperature(celsius=" + this.celsius + ")";
    }
}
