/*
 * Immutable value for one turn instruction: icon, roundabout exit and distance as ints, a road
 * name, and arrival and remaining values as nullable Longs. equals, hashCode and toString each
 * cover all seven fields. Two instances built from the same values are therefore equal and hash
 * alike.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class ClusterTurnGuidance {
    public final Long arrivalEpochSeconds;
    public final int distanceMeters;
    public final int icon;
    public final Long remainingMeters;
    public final Long remainingSeconds;
    public final String road;
    public final int roundaboutExit;

    public ClusterTurnGuidance(int icon, int roundaboutExit, int distanceMeters, String road, Long arrivalEpochSeconds, Long remainingSeconds, Long remainingMeters) {
        this.icon = icon;
        this.roundaboutExit = roundaboutExit;
        this.distanceMeters = distanceMeters;
        this.road = road;
        this.arrivalEpochSeconds = arrivalEpochSeconds;
        this.remainingSeconds = remainingSeconds;
        this.remainingMeters = remainingMeters;
    }

    public final int hashCode() {
        // Starts from the icon hash times 31, then folds in roundaboutExit, distanceMeters and
        // road through the LogFormat helpers, each with factor 31, in the same field order that
        // equals checks.
        int hash = LogFormat.hashWith(LogFormat.combineHash(this.distanceMeters, LogFormat.combineHash(this.roundaboutExit, Integer.hashCode(this.icon) * 31, 31), 31), 31, this.road);
        Long arrival = this.arrivalEpochSeconds;
        // A null Long adds 0 before the multiply. Two nulls are equal in equals, so they must also
        // hash the same.
        int hashWithArrival = (hash + (arrival == null ? 0 : arrival.hashCode())) * 31;
        Long seconds = this.remainingSeconds;
        int hashWithSeconds = (hashWithArrival + (seconds == null ? 0 : seconds.hashCode())) * 31;
        Long meters = this.remainingMeters;
        // The last field is added without a trailing multiply by 31.
        return hashWithSeconds + (meters != null ? meters.hashCode() : 0);
    }

    public final String toString() {
        // Fields print in constructor order; null fields print as "null".
        StringBuilder sb = new StringBuilder("ClusterTurnGuidance(icon=");
        sb.append(this.icon);
        sb.append(", roundaboutExit=");
        sb.append(this.roundaboutExit);
        sb.append(", distanceMeters=");
        sb.append(this.distanceMeters);
        sb.append(", road=");
        sb.append(this.road);
        sb.append(", arrivalEpochSeconds=");
        sb.append(this.arrivalEpochSeconds);
        sb.append(", remainingSeconds=");
        sb.append(this.remainingSeconds);
        sb.append(", remainingMeters=");
        sb.append(this.remainingMeters);
        sb.append(")");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check also rejects null.
        if (!(obj instanceof ClusterTurnGuidance)) {
            return false;
        }
        ClusterTurnGuidance clusterTurnGuidance = (ClusterTurnGuidance) obj;
        // Primitive fields compare with ==. Reference fields go through ContentEquality.areEqual,
        // which matches hashCode hashing them by their own hashCode with null as 0.
        return this.icon == clusterTurnGuidance.icon && this.roundaboutExit == clusterTurnGuidance.roundaboutExit && this.distanceMeters == clusterTurnGuidance.distanceMeters && ContentEquality.areEqual(this.road, clusterTurnGuidance.road) && ContentEquality.areEqual(this.arrivalEpochSeconds, clusterTurnGuidance.arrivalEpochSeconds) && ContentEquality.areEqual(this.remainingSeconds, clusterTurnGuidance.remainingSeconds) && ContentEquality.areEqual(this.remainingMeters, clusterTurnGuidance.remainingMeters);
    }
}
