/*
 * Immutable pairing of a NetworkCandidate with a flag for whether it still needs a probe. Equality
 * and the hash cover both fields.
 */
package com.evvelin.xcertplay.update;

import unnamed.ContentEquality;

public final class RankedCandidate {
    public final NetworkCandidate candidate;
    public final boolean needsProbe;

    public RankedCandidate(NetworkCandidate candidate, boolean needsProbe) {
        this.candidate = candidate;
        this.needsProbe = needsProbe;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RankedCandidate)) return false;
        RankedCandidate that = (RankedCandidate) other;
        return ContentEquality.areEqual(candidate, that.candidate) && needsProbe == that.needsProbe;
    }

    @Override
    public final int hashCode() {
        // Mixes the two fields with the usual multiplier of 31. The candidate must be non-null
        // here, even though equals compares it with null-tolerant areEqual.
        return (candidate.hashCode() * 31 + Boolean.hashCode(needsProbe));
    }

    @Override
    public final String toString() {
        return "Ranked(candidate=" + candidate + ", needsProbe=" + needsProbe + ")";
    }
}
