/*
 * Immutable value holding one navigation maneuver: distance, type, driving side, road name, and
 * optional remaining time, remaining distance and arrival time. Equality and hashing cover all
 * seven fields, so two instances built from the same values can stand in for each other as map
 * keys or in change checks.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class AppleManeuver {
    /**
     * Nullable, as are remainingMeters and remainingSeconds; a null value adds 0 to hashCode.
     */
    public final Long arrivalEpochSeconds;
    public final int distanceMeters;
    public final int drivingSide;
    public final Long remainingMeters;
    public final Long remainingSeconds;
    public final String road;
    public final int type;

    public AppleManeuver(int distanceMeters, int type, int drivingSide, String road, Long remainingSeconds, Long remainingMeters, Long arrivalEpochSeconds) {
        // Throws NullPointerException when road is null, so road is never null after construction;
        // the three Long values may be null.
        road.getClass();
        this.distanceMeters = distanceMeters;
        this.type = type;
        this.drivingSide = drivingSide;
        this.road = road;
        this.remainingSeconds = remainingSeconds;
        this.remainingMeters = remainingMeters;
        this.arrivalEpochSeconds = arrivalEpochSeconds;
    }

    @Override
    public final int hashCode() {
        // Folds distanceMeters, type, drivingSide, road, remainingSeconds, remainingMeters and
        // arrivalEpochSeconds with multiplier 31; every field hashed here must also be compared in
        // equals, or equal objects could hash differently.
        int result = Integer.hashCode(this.distanceMeters) * 31;
        int result1 = LogFormat.hashInt(this.type, result, 31);
        int result2 = LogFormat.hashWith(LogFormat.hashInt(this.drivingSide, result1, 31), 31, this.road);
        int result3 = (result2 + (this.remainingSeconds == null ? 0 : this.remainingSeconds.hashCode())) * 31;
        int result4 = (result3 + (this.remainingMeters == null ? 0 : this.remainingMeters.hashCode())) * 31;
        Long lng = this.arrivalEpochSeconds;
        return result4 + (lng == null ? 0 : lng.hashCode());
    }

    @Override
    public final String toString() {
        return "BydAppleManeuver(distanceMeters=" + this.distanceMeters + ", type=" + this.type + ", drivingSide=" + this.drivingSide + ", road=" + this.road + ", remainingSeconds=" + this.remainingSeconds + ", remainingMeters=" + this.remainingMeters + ", arrivalEpochSeconds=" + this.arrivalEpochSeconds + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppleManeuver)) {
            return false;
        }
        AppleManeuver other = (AppleManeuver) obj;
        // Primitive fields are compared first with !=, then road and the nullable Longs through
        // ContentEquality.areEqual; the first mismatch returns false.
        if (this.distanceMeters != other.distanceMeters) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        if (this.drivingSide != other.drivingSide) {
            return false;
        }
        if (!ContentEquality.areEqual(this.road, other.road)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.remainingSeconds, other.remainingSeconds)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.remainingMeters, other.remainingMeters)) {
            return false;
        }
        return ContentEquality.areEqual(this.arrivalEpochSeconds, other.arrivalEpochSeconds);
    }
}
