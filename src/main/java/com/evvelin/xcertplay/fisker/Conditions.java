/*
 * An immutable snapshot of vehicle conditions in which parked and speed may be null. Each of those
 * two values is also exposed under a second field name holding the same reference.
 */
package com.evvelin.xcertplay.fisker;
import unnamed.q31;


/** Vehicle conditions: whether parked, the speed in km/h and whether awake. */
public final class Conditions {
    public final Boolean parked;
    public final Double speedKmh;
    public final boolean awake;
    /** The same readings under the names the command checks use. */
    public final Boolean inPark;
    public final Double speed;
    public Conditions(Boolean parked, Double speedKmh, boolean awake) {
        this.parked = parked;
        this.speedKmh = speedKmh;
        this.awake = awake;
        this.inPark = parked;
        this.speed = speedKmh;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Conditions)) {
            return false;
        }
        Conditions o = (Conditions) other;
        // Equality and hashing use only parked, speedKmh and awake; inPark and speed always mirror
        // the first two, so leaving them out changes nothing.
        if (!q31.i(parked, o.parked)) {
            return false;
        }
        if (!q31.i(speedKmh, o.speedKmh)) {
            return false;
        }
        if (awake != o.awake) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null values hash as 0. For example, all-null with awake false gives 0*31, then (0+0)*31,
        // plus Boolean.hashCode(false), which is 1237.
        int h = (parked == null ? 0 : parked.hashCode()) * 31;
        h = (h + (speedKmh == null ? 0 : speedKmh.hashCode())) * 31;
        h += Boolean.hashCode(awake);
        return h;
    }

    @Override
    public String toString() {
        return "Conditions(parked=" + parked + ", speedKmh=" + speedKmh + ", awake=" + awake + ")";
    }
}
