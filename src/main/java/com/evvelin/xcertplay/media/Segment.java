/*
 * Value type for one start..end span with its overall RMS, bass RMS and per-band levels;
 * SegmentTracker queues these segments and consumes them by end. equals and hashCode cover all
 * five fields.
 */
package com.evvelin.xcertplay.media;

import java.util.Arrays;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Segment {

    public final long start;
    public final long end;
    public final double rms;
    public final double bassRms;
    /**
     * The constructor stores the array reference as is, so later changes by its owner show through
     * this segment.
     */
    public final int[] bands;

    public Segment(long start, long end, double rms, double bassRms, int[] bands) {
        this.start = start;
        this.end = end;
        this.rms = rms;
        this.bassRms = bassRms;
        this.bands = bands;
    }

    @Override
    public final int hashCode() {
        int result = LogFormat.hashWith(Long.hashCode(start) * 31, 31, end);
        result = (Double.hashCode(rms) + result) * 31;
        result = (Double.hashCode(bassRms) + result) * 31;
        // Arrays.hashCode hashes the band contents, not the array identity; a null array
        // contributes 0.
        return result + (bands == null ? 0 : Arrays.hashCode(bands));
    }

    @Override
    public final String toString() {
        return "Segment(start=" + start +
                ", end=" + end +
                ", rms=" + rms +
                ", bassRms=" + bassRms +
                ", bands=" + Arrays.toString(bands) + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Segment)) {
            return false;
        }
        Segment other = (Segment) o;
        if (start != other.start) {
            return false;
        }
        if (end != other.end) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(rms, other.rms) != 0) {
            return false;
        }
        if (Double.compare(bassRms, other.bassRms) != 0) {
            return false;
        }
        if (!ContentEquality.isEqual(bands, other.bands)) {
            return false;
        }
        return true;
    }
}
