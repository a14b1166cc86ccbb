/*
 * An immutable speed and odometer reading in kilometres, compared and hashed on both doubles.
 */
package com.evvelin.xcertplay.fisker;

/** Speed and odometer readings. */
public final class Speed extends ConnectionState {
    public final double kmh;
    public final double odometerKm;
    public Speed(double kmh, double odometerKm) { this.kmh = kmh; this.odometerKm = odometerKm; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Speed)) return false;
        Speed o = (Speed) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==, which
        // keeps equals consistent with Double.hashCode.
        if (Double.compare(kmh, o.kmh) != 0) return false;
        if (Double.compare(odometerKm, o.odometerKm) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(kmh) * 31;
        return h + Double.hashCode(odometerKm);
    }

    @Override
    public String toString() {
        return "Speed(kmh=" + kmh + ", odometerKm=" + odometerKm + ")";
    }
}
