/*
 * Outcome value for a failed probe: the stage reached, the attempt number and the IOException
 * raised.
 */
package com.evvelin.xcertplay.network;

import java.io.IOException;

import unnamed.LogFormat;

public final class ProbeFailed implements ProbeOutcome {

    public final ProbeStage stage;
    public final int attempt;
    public final IOException error;

    public ProbeFailed(ProbeStage probeStage, int i, IOException iOException) {
        this.stage = probeStage;
        this.attempt = i;
        this.error = iOException;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Throwable inherits equals from Object, so two failures match only when they hold the
        // same exception instance, unless its class overrides equals. A null error makes equals
        // and hashCode throw.
        return (obj instanceof ProbeFailed) && this.stage == ((ProbeFailed) obj).stage && this.attempt == ((ProbeFailed) obj).attempt && this.error.equals(((ProbeFailed) obj).error);
    }

    public final int hashCode() {
        return this.error.hashCode() + LogFormat.combine(this.attempt, this.stage.hashCode() * 31, 31);
    }

    public final String toString() {
        return "ProbeFailed(stage=" + this.stage + ", attempt=" + this.attempt + ", error=" + this.error + ")";
    }
}
