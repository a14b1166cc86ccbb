/*
 * Steering wheel heat state: a single on flag that drives equality, hash and text.
 */
package com.evvelin.xcertplay.fisker;

/** Steering wheel heat state. */
public final class SteeringWheelHeat extends ConnectionState {
    public final boolean on;
    public SteeringWheelHeat(boolean on) { this.on = on; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SteeringWheelHeat)) return false;
        SteeringWheelHeat o = (SteeringWheelHeat) other;
        if (on != o.on) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for on and 1237 for off.
        return Boolean.hashCode(on);
    }

    @Override
    public String toString() {
        return "SteeringWheelHeat(on=" + on + ")";
    }
}
