package com.evvelin.xcertplay.hud;

import java.util.Objects;

/** The CarPlay call the car should show: caller label, state and when it became active. */
public final class CallInfo {
    public final String label;
    public final CallState state;
    public final Long timeMillis;

    public CallInfo(String label, CallState state, Long timeMillis) {
        this.label = label;
        this.state = state;
        this.timeMillis = timeMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CallInfo)) {
            return false;
        }
        CallInfo call = (CallInfo) other;
        return label.equals(call.label) && state == call.state && Objects.equals(timeMillis, call.timeMillis);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(label, state, timeMillis);
    }

    @Override
    public final String toString() {
        return "CallInfo(label=" + label + ", state=" + state + ", timeMillis=" + timeMillis + ")";
    }
}
