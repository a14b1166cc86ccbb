/*
 * Immutable value holding AC and DC lamp codes and a power reading in kW, with value-based
 * equality, hashing and a text form; a charge counts as active when either lamp code equals 3.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;

public final class ChargeState extends ConnectionState {
    public final int acLamp;
    public final int dcLamp;
    public final double powerKw;

    public ChargeState(int acLamp, int dcLamp, double powerKw) {
        this.acLamp = acLamp;
        this.dcLamp = dcLamp;
        this.powerKw = powerKw;
    }

    public final boolean hasActiveLamp() {
        // True when either lamp code is 3; e.g. acLamp 0 and dcLamp 3 gives true, while 2 and 2
        // gives false.
        return this.acLamp == 3 || this.dcLamp == 3;
    }

    public final int hashCode() {
        int combineHash = LogFormat.combineHash(this.dcLamp, Integer.hashCode(this.acLamp) * 31, 31);
        return Double.hashCode(this.powerKw) + combineHash;
    }

    public final String toString() {
        return LogFormat.startFields("Charge(acLamp=", this.acLamp, ", dcLamp=", this.dcLamp, ", powerKw=").append(this.powerKw).append(")").toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChargeState)) {
            return false;
        }
        ChargeState chargeState = (ChargeState) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode in hashCode.
        return this.acLamp == chargeState.acLamp && this.dcLamp == chargeState.dcLamp && Double.compare(this.powerKw, chargeState.powerKw) == 0;
    }

    public final boolean isCharging() {
        // Uses the same lamp test as hasActiveLamp and ignores powerKw.
        return hasActiveLamp();
    }
}
