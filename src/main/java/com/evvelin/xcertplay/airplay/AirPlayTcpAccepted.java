/*
 * Immutable value made of three fields: a generation number, an internal flag and a long
 * acceptance timestamp. equals, hashCode and toString all work on exactly these three fields.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

public final class AirPlayTcpAccepted {

    public final int generation;

    public final boolean internal;

    /**
     * Compared exactly in equals, so two records whose timestamps differ by 1 are unequal.
     */
    public final long acceptedAtNanos;

    public AirPlayTcpAccepted(int generation, boolean internal, long acceptedAtNanos) {
        this.generation = generation;
        this.internal = internal;
        this.acceptedAtNanos = acceptedAtNanos;
    }

    public int hashCode() {
        // Combines generation and internal first, then adds Long.hashCode of the timestamp as the
        // last term, with no multiply.
        return Long.hashCode(this.acceptedAtNanos) + xs1.d((Integer.hashCode(this.generation) + 0) * 31, 31, this.internal);
    }

    public String toString() {
        int generation = this.generation;
        boolean internal = this.internal;
        StringBuilder builder = new StringBuilder("AirPlayTcpAccepted(generation=");
        builder.append(generation);
        builder.append(", internal=");
        builder.append(internal);
        builder.append(", acceptedAtNanos=");
        return LogFormat.appendAndBuild(this.acceptedAtNanos, ")", builder);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AirPlayTcpAccepted)) {
            return false;
        } else {
            AirPlayTcpAccepted that = (AirPlayTcpAccepted) other;
            if (this.generation != that.generation) {
                return false;
            } else if (this.internal != that.internal) {
                return false;
            } else if (this.acceptedAtNanos != that.acceptedAtNanos) {
                return false;
            } else {
                return true;
            }
        }
    }
}
