package com.evvelin.xcertplay.airplay.vehiclestate;

/** The volume levels a stream or category accepts, min to max. */
public final class VolumeRange {
    public final int min;
    public final int max;

    public VolumeRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof VolumeRange && min == ((VolumeRange) other).min && max == ((VolumeRange) other).max;
    }

    @Override
    public int hashCode() {
        return min * 31 + max;
    }

    @Override
    public String toString() {
        return "VolumeRange(min=" + min + ", max=" + max + ")";
    }
}
