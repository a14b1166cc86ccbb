/*
 * Value pair of an overall RMS level and a bass RMS level.
 */
package com.evvelin.xcertplay.media;

public final class Energy {
    public final double rms;
    public final double bassRms;

    public Energy(double rms, double bassRms) {
        this.rms = rms;
        this.bassRms = bassRms;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Energy)) {
            return false;
        }
        Energy other = (Energy) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // This matches the Double.hashCode used below.
        if (Double.compare(rms, other.rms) != 0) {
            return false;
        }
        return Double.compare(bassRms, other.bassRms) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(rms) * 31;
        return Double.hashCode(bassRms) + result;
    }

    @Override
    public final String toString() {
        return "Energy(rms=" + rms + ", bassRms=" + bassRms + ")";
    }
}
