/*
 * Immutable value holding a failure count and two restart flags, compared field by field so equal
 * states are interchangeable. Changes go through copy, which builds a new instance from an old one
 * under a bit mask.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

/**
 * Watchdog restart state: consecutive failures and the restart flags.
 */
public final class RestartState {

    public final int failedInARow;
    public final boolean restarted;
    public final boolean mediaRestartFailed;

    public RestartState(int failedInARow, boolean restarted, boolean mediaRestartFailed) {
        this.failedInARow = failedInARow;
        this.restarted = restarted;
        this.mediaRestartFailed = mediaRestartFailed;
    }

    /**
     * Copy of state; each field whose bit is set in mask keeps the old value,
     * otherwise it takes the argument (mediaRestartFailed becomes true).
     */
    public static RestartState copy(RestartState state, int failedInARow, boolean restarted, int mask) {
        // For example, copy(s, 0, true, 1) keeps s.failedInARow and sets both restarted and
        // mediaRestartFailed to true, while mask 7 returns a copy equal to s. copy can never set
        // mediaRestartFailed to false.
        int newFailed = (mask & 1) != 0 ? state.failedInARow : failedInARow;
        boolean newRestarted = (mask & 2) != 0 ? state.restarted : restarted;
        boolean newMediaRestartFailed = (mask & 4) != 0 ? state.mediaRestartFailed : true;
        return new RestartState(newFailed, newRestarted, newMediaRestartFailed);
    }

    @Override
    public final int hashCode() {
        // Mixes failedInARow times 31 with restarted through LogFormat.hashWith, then adds the
        // hash of mediaRestartFailed, so all three fields take part, as in equals.
        int hash = LogFormat.hashWith(Integer.hashCode(failedInARow) * 31, 31, restarted);
        return Boolean.hashCode(mediaRestartFailed) + hash;
    }

    @Override
    public final String toString() {
        return LogFormat.finish(new StringBuilder("State(failedInARow=").append(failedInARow)
                .append(", restarted=").append(restarted)
                .append(", mediaRestartFailed="), mediaRestartFailed, ")");
    }

    @Override
    public final boolean equals(Object o) {
        // Checks the fields in order and returns false at the first one that differs.
        if (this == o) {
            return true;
        }
        if (!(o instanceof RestartState)) {
            return false;
        }
        RestartState other = (RestartState) o;
        if (failedInARow != other.failedInARow) {
            return false;
        }
        if (restarted != other.restarted) {
            return false;
        }
        return mediaRestartFailed == other.mediaRestartFailed;
    }
}
