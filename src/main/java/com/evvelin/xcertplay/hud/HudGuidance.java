/*
 * Immutable guidance record with distance, maneuver, gaode value, road name and optional arrival
 * time, compared and hashed over all five fields.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class HudGuidance {
    /**
     * The only nullable field; a null value adds 0 to hashCode.
     */
    public final Long arrivalEpochSeconds;
    public final int distanceMeters;
    public final int gaode;
    public final int maneuver;
    public final String road;

    public HudGuidance(int distanceMeters, int maneuver, int gaode, String road, Long arrivalEpochSeconds) {
        // Rejects a null road with NullPointerException before any field is set.
        road.getClass();
        this.distanceMeters = distanceMeters;
        this.maneuver = maneuver;
        this.gaode = gaode;
        this.road = road;
        this.arrivalEpochSeconds = arrivalEpochSeconds;
    }

    @Override
    public final int hashCode() {
        // Multiplies by 31 between fields in the order distanceMeters, maneuver, gaode, road,
        // arrivalEpochSeconds; the same five fields are compared in equals, so equal objects get
        // equal hashes.
        int result = Integer.hashCode(this.distanceMeters) * 31;
        int result1 = LogFormat.hashInt(this.maneuver, result, 31);
        int result2 = LogFormat.hashWith(LogFormat.hashInt(this.gaode, result1, 31), 31, this.road);
        Long lng = this.arrivalEpochSeconds;
        return result2 + (lng == null ? 0 : lng.hashCode());
    }

    @Override
    public final String toString() {
        return "BydHudGuidance(distanceMeters=" + this.distanceMeters + ", maneuver=" + this.maneuver + ", gaode=" + this.gaode + ", road=" + this.road + ", arrivalEpochSeconds=" + this.arrivalEpochSeconds + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HudGuidance)) {
            return false;
        }
        HudGuidance other = (HudGuidance) obj;
        // Integer fields are checked before road and arrivalEpochSeconds, returning false at the
        // first difference.
        if (this.distanceMeters != other.distanceMeters) {
            return false;
        }
        if (this.maneuver != other.maneuver) {
            return false;
        }
        if (this.gaode != other.gaode) {
            return false;
        }
        if (!ContentEquality.areEqual(this.road, other.road)) {
            return false;
        }
        return ContentEquality.areEqual(this.arrivalEpochSeconds, other.arrivalEpochSeconds);
    }
}
