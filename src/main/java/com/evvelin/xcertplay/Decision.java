/*
 * Immutable value that bundles one decision (an action, whether the reconnect bar shows, and a log
 * line) and defines equality, hashing and a readable string over all three fields.
 */
package com.evvelin.xcertplay;

/**
 * The outcome of one decision: the action to take, whether the reconnect bar
 * shows, and the line to log.
 */
public final class Decision {

    public final String log;

    public final boolean showReconnectBar;

    public final TaskDispatcher action;

    public Decision(TaskDispatcher action, boolean showReconnectBar, String log) {
        this.action = action;
        this.showReconnectBar = showReconnectBar;
        this.log = log;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Decision)) return false;
        Decision decision = (Decision) o;
        // The action is compared by reference and the log by content; equals and hashCode both
        // need a non-null log, and hashCode also needs a non-null action.
        return action == decision.action && showReconnectBar == decision.showReconnectBar
                && log.equals(decision.log);
    }

    @Override
    public final int hashCode() {
        int result = action.hashCode();
        // 1231 and 1237 are the numbers Boolean.hashCode uses for true and false, so the flag
        // mixes in the way a standard boolean field would.
        result = 31 * result + (showReconnectBar ? 1231 : 1237);
        result = 31 * result + log.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "Decision(action=" + action + ", showReconnectBar=" + showReconnectBar
                + ", log=" + log + ")";
    }
}
