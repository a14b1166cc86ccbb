/*
 * Immutable description of one lane in lane guidance: its index, status, angle and an optional
 * highlight angle. Equality and hashing cover all four fields, with a null highlight angle equal
 * only to null and hashed as 0. LaneIndexComparator orders these lanes by index.
 */
package com.evvelin.xcertplay.iap2.message;

import unnamed.ContentEquality;

public final class LaneGuidanceLane {
    public final int index;
    public final int status;
    public final int angle;
    public final Integer highlightAngle;

    public LaneGuidanceLane(int index, int status, int angle, Integer highlightAngle) {
        this.index = index;
        this.status = status;
        this.angle = angle;
        this.highlightAngle = highlightAngle;
    }

    @Override
    public int hashCode() {
        int h = Integer.hashCode(index);
        h = 31 * h + Integer.hashCode(status);
        h = 31 * h + Integer.hashCode(angle);
        // A null highlight angle adds 0 to the hash.
        h = 31 * h + (highlightAngle != null ? highlightAngle.hashCode() : 0);
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LaneGuidanceLane(index=");
        sb.append(index);
        sb.append(", status=");
        sb.append(status);
        sb.append(", angle=");
        sb.append(angle);
        sb.append(", highlightAngle=");
        sb.append(highlightAngle);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LaneGuidanceLane)) return false;
        LaneGuidanceLane that = (LaneGuidanceLane) other;
        // The int fields are compared first; the nullable highlightAngle is checked last with a
        // null-aware comparison.
        if (index != that.index) return false;
        if (status != that.status) return false;
        if (angle != that.angle) return false;
        if (!ContentEquality.areEqual(highlightAngle, that.highlightAngle)) return false;
        return true;
    }
}
