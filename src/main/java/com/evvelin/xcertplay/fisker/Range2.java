/*
 * ConnectionState holding a distance in km; equality uses Double.compare, so NaN equals NaN while
 * 0.0 and -0.0 differ.
 */
package com.evvelin.xcertplay.fisker;

public final class Range2 extends ConnectionState {
    public final double km;

    public Range2(double d) {
        this.km = d;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Range2)) {
            return false;
        }
        return Double.compare(this.km, ((Range2) obj).km) == 0;
    }

    public final int hashCode() {
        return Double.hashCode(this.km);
    }

    public final String toString() {
        // Prints as Range(km=...), without the 2.
        return "Range(km=" + this.km + ")";
    }
}
