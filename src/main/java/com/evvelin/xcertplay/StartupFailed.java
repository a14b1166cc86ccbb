/*
 * Carries a required StartupFailureReason as a ConnectionFailure value, with equality and hash
 * based only on that reason.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.network.StartupFailureReason;

public final class StartupFailed implements ConnectionFailure {
    public final StartupFailureReason failure;

    public StartupFailed(StartupFailureReason hotspotState) {
        hotspotState.getClass();
        this.failure = hotspotState;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartupFailed)) {
            return false;
        }
        // Compares reasons by reference, so two failures are equal only when they hold the same
        // reason instance.
        return this.failure == ((StartupFailed) other).failure;
    }

    @Override
    public final int hashCode() {
        return this.failure.hashCode();
    }

    @Override
    public final String toString() {
        return "Startup(failure=" + this.failure + ')';
    }
}
