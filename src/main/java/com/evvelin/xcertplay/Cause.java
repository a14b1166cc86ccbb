/*
 * Connection failure that carries the ConnectionPhase it arose from; two causes are equal only
 * when they hold the same phase reference.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.ConnectionPhase;

public final class Cause
implements ConnectionFailure {
    public final ConnectionPhase cause;

    public Cause(ConnectionPhase connectionPhase) {
        this.cause = connectionPhase;
    }

    @Override
    public final boolean equals(Object object) {
        return this == object ? true : (!(object instanceof Cause) ? false : this.cause == ((Cause)object).cause);
    }

    @Override
    public final int hashCode() {
        // The cause is dereferenced directly, so a Cause built with null throws here.
        return this.cause.hashCode();
    }

    @Override
    public final String toString() {
        return "Cause(cause=" + this.cause + ")";
    }
}
