/*
 * Holds four counts as an immutable value. Equality, hashing and text are built from exactly those
 * four ints, so two reports with the same counts are interchangeable, for example as map keys.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import unnamed.LogFormat;

/** What CleanEnd gave away. */
public final class CleanEndReport {
    public final int answered;
    public final int cancelled;
    public final int streams;
    public final int late;

    public CleanEndReport(int answered, int cancelled, int streams, int late) {
        this.answered = answered; this.cancelled = cancelled; this.streams = streams; this.late = late;
    }

    @Override
    public final int hashCode() {
        // The hash starts from answered times 31, folds in cancelled and then streams through
        // LogFormat.mixInt with multiplier 31, and finally adds late without multiplying. Every
        // field that equals compares takes part.
        int result = Integer.hashCode(answered) * 31;
        result = LogFormat.mixInt(cancelled, result, 31);
        result = LogFormat.mixInt(streams, result, 31);
        return Integer.hashCode(late) + result;
    }

    @Override
    public final String toString() {
        return LogFormat.finishWith(LogFormat.startWith("CleanEndReport(answered=", answered, ", cancelled=", cancelled, ", streams="), streams, ", late=", late, ")");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CleanEndReport)) return false;
        CleanEndReport other = (CleanEndReport) o;
        if (answered != other.answered) return false;
        if (cancelled != other.cancelled) return false;
        if (streams != other.streams) return false;
        return late == other.late;
    }
}
