/*
 * Carries the ten values the glance card shows as final fields, with value equality so that
 * GlanceState can skip snapshots that repeat the last one.
 */
package com.evvelin.xcertplay.glance;

import unnamed.ContentEquality;

/** Everything the glance card needs. */
public final class NavSnapshot {

    /** Whether a session is live. */
    public final boolean connected;

    /** Maneuver type; null when none is known. */
    public final Integer maneuver;

    /** Driving side. */
    public final int sides;

    /** Meters to the next maneuver. */
    public final int metersToManeuver;

    /** Road name; empty when unknown. */
    public final String road;

    /** Arrival as epoch seconds. */
    public final Long etaEpochSeconds;

    /** Remaining trip time and distance. */
    public final Long tripRemainingSeconds;
    /**
     * Stays null when no route is known, because GlanceState passes null in that case.
     */
    public final Long tripRemainingMeters;

    /** Current song; null when none. */
    public final String nowPlaying;

    /** Whether the song is playing. */
    public final boolean playing;

    /**
     * road must be non-null because equals and hashCode dereference it, which is why GlanceState
     * substitutes the empty string; every other reference may be null.
     */
    public NavSnapshot(
            boolean connected,
            Integer maneuver,
            int sides,
            int metersToManeuver,
            String road,
            Long etaEpochSeconds,
            Long tripRemainingSeconds,
            Long tripRemainingMeters,
            String nowPlaying,
            boolean playing
    ) {
        this.connected = connected;
        this.maneuver = maneuver;
        this.sides = sides;
        this.metersToManeuver = metersToManeuver;
        this.road = road;
        this.etaEpochSeconds = etaEpochSeconds;
        this.tripRemainingSeconds = tripRemainingSeconds;
        this.tripRemainingMeters = tripRemainingMeters;
        this.nowPlaying = nowPlaying;
        this.playing = playing;
    }

    /**
     * Boxed and nullable values go through ContentEquality, so two nulls match, while road is
     * compared directly with equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NavSnapshot)) return false;
        NavSnapshot that = (NavSnapshot) other;
        return this.connected == that.connected
                && ContentEquality.areEqual(this.maneuver, that.maneuver)
                && this.sides == that.sides
                && this.metersToManeuver == that.metersToManeuver
                && this.road.equals(that.road)
                && ContentEquality.areEqual(this.etaEpochSeconds, that.etaEpochSeconds)
                && ContentEquality.areEqual(this.tripRemainingSeconds, that.tripRemainingSeconds)
                && ContentEquality.areEqual(this.tripRemainingMeters, that.tripRemainingMeters)
                && ContentEquality.areEqual(this.nowPlaying, that.nowPlaying)
                && this.playing == that.playing;
    }

    /**
     * A null boxed field contributes 0 and the ints are added as they are, so equal snapshots
     * always hash alike.
     */
    @Override
    public int hashCode() {
        int result = Boolean.hashCode(connected);
        result = 31 * result + (maneuver == null ? 0 : maneuver.hashCode());
        result = 31 * result + sides;
        result = 31 * result + metersToManeuver;
        result = 31 * result + road.hashCode();
        result = 31 * result + (etaEpochSeconds == null ? 0 : etaEpochSeconds.hashCode());
        result = 31 * result + (tripRemainingSeconds == null ? 0 : tripRemainingSeconds.hashCode());
        result = 31 * result + (tripRemainingMeters == null ? 0 : tripRemainingMeters.hashCode());
        result = 31 * result + (nowPlaying == null ? 0 : nowPlaying.hashCode());
        result = 31 * result + Boolean.hashCode(playing);
        return result;
    }

    /**
     * Some values print under other labels, for example sides as drivingSide and nowPlaying as
     * song.
     */
    @Override
    public String toString() {
        return "Snapshot(connected=" + this.connected
                + ", maneuverType=" + this.maneuver
                + ", drivingSide=" + this.sides
                + ", distanceMeters=" + this.metersToManeuver
                + ", road=" + this.road
                + ", arrivalEpochSeconds=" + this.etaEpochSeconds
                + ", remainingSeconds=" + this.tripRemainingSeconds
                + ", remainingMeters=" + this.tripRemainingMeters
                + ", song=" + this.nowPlaying
                + ", playing=" + this.playing + ")";
    }
}
