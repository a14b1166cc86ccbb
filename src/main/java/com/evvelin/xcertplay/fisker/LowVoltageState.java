/*
 * Immutable value holding one low-voltage reading in volts, with value-based equality, hashing and
 * a readable form.
 */
package com.evvelin.xcertplay.fisker;

public final class LowVoltageState extends ConnectionState {
    public final double volts;

    public LowVoltageState(double volts) {
        this.volts = volts;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LowVoltageState)) {
            return false;
        }
        LowVoltageState state = (LowVoltageState) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from −0.0, which keeps
        // equals consistent with Double.hashCode.
        return Double.compare(this.volts, state.volts) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.volts);
    }

    @Override
    public String toString() {
        double volts = this.volts;
        return "LowVoltage(volts=" + volts + ")";
    }
}
