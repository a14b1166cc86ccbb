/*
 * Value object for the car's gear, compared with == on gear and hashed by it; VehicleStateCache
 * stores only the wrapped GearPosition.
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.transport.GearPosition;

/** Current gear reported by the car. */
public final class GearState extends ConnectionState {
    public final GearPosition gear;

    public GearState(GearPosition gear) {
        this.gear = gear;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof GearState && gear == ((GearState) other).gear;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.gear.hashCode();
    }

    @Override
    public String toString() {
        return "Gear(gear=" + this.gear + ")";
    }
}
