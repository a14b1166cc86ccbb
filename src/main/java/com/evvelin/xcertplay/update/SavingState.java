/*
 * Represents the saving phase as a TransferState that carries only its start time in milliseconds;
 * equality and hash depend on that value alone.
 */
package com.evvelin.xcertplay.update;

import unnamed.LogFormat;

public final class SavingState extends TransferState {
    public final long startedMillis;
    public SavingState(long startedMillis) {
        this.startedMillis = startedMillis;
    }

    @Override
    public final String toString() {
        return LogFormat.wrapLong(startedMillis, "Saving(startedMillis=", ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SavingState)) {
            return false;
        }
        SavingState state = (SavingState) other;
        return startedMillis == state.startedMillis;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so it matches equals on
        // startedMillis.
        return Long.hashCode(startedMillis);
    }
}
