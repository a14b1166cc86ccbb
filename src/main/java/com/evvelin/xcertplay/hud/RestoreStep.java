/*
 * Holds optional Values and an optional area number for one restore step; either, both or neither
 * may be null.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;

public final class RestoreStep {
    public final Values values;
    public final Integer areaOnly;

    /**
     * Mask bit 1 forces values to null and bit 2 forces areaOnly to null. Example: mask 1 with a
     * Values and area 3 keeps only the area.
     */
    public RestoreStep(Values values, Integer areaOnly, int mask) {
        Values resolvedValues = (mask & 1) != 0 ? null : values;
        Integer resolvedArea = (mask & 2) != 0 ? null : areaOnly;
        this.values = resolvedValues;
        this.areaOnly = resolvedArea;
    }

    public final boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RestoreStep)) {
            return false;
        }
        RestoreStep other = (RestoreStep) o;
        if (!ContentEquality.areEqual(this.values, other.values)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.areaOnly, other.areaOnly)) {
            return false;
        }
        return true;
    }

    /**
     * Null members hash as 0, so a step with both null hashes to 0.
     */
    public final int hashCode() {
        Values value = this.values;
        int h = (value == null ? 0 : value.hashCode()) * 31;
        Integer area = this.areaOnly;
        return h + (area != null ? area.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "RestoreStep(values=" + this.values + ", areaOnly=" + this.areaOnly + ")";
    }
}
