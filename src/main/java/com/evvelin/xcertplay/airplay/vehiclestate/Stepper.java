/*
 * Describes an integer stepper between min and max, with optional labels and a starting value. The
 * step is fixed at 1. It appears only as a constant in toString and in the hash.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

import unnamed.LogFormat;

/**
 * Stepper from min to max in steps of 1, with optional labels.
 */
public final class Stepper extends AirPlayMessages {
    public final int min;
    public final int max;
    public final List labels;
    public final int initial;

    /** Bits of [defaults]: 8 drops the labels, 16 starts at [min]. */
    public Stepper(int min, int max, int initialValue, int defaults, List list) {
        this.min = min;
        this.max = max;
        this.labels = (defaults & 8) != 0 ? null : list;
        this.initial = (defaults & 16) != 0 ? min : initialValue;
    }

    /**
     * Folds min, max and the constant 1 through LogFormat.combine with multiplier 31. It then adds
     * the labels hash, counting null labels as 0, and finally adds the initial value.
     */
    public final int hashCode() {
        int labelsHash;
        int combined = LogFormat.combine(1, LogFormat.combine(this.max, Integer.hashCode(this.min) * 31, 31), 31);
        List list = this.labels;
        if (list == null) {
            labelsHash = 0;
        } else {
            labelsHash = list.hashCode();
        }
        return Integer.hashCode(this.initial) + ((combined + labelsHash) * 31);
    }

    public final String toString() {
        return LogFormat.newBuilder("Stepper(min=", this.min, ", max=", this.max, ", step=1, labels=").append(this.labels)
                .append(", initial=").append(this.initial).append(")").toString();
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Stepper) {
                Stepper stepper = (Stepper) obj;
                // min, max, labels and initial must all match; the step is not stored, so it plays
                // no part.
                if (this.min == stepper.min && this.max == stepper.max && unnamed.ContentEquality.areEqual(this.labels, stepper.labels) && this.initial == stepper.initial) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
