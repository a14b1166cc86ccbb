package com.evvelin.xcertplay.hud;

/** Phase of a helper session, the generation it belongs to and why it failed. */
public final class SessionState {
    public final SessionPhase phase;
    public final long generation;
    public final String error;

    public SessionState(SessionPhase phase, long generation, String error) {
        this.phase = phase;
        this.generation = generation;
        this.error = error;
    }

    @Override
    public final String toString() {
        return "SessionState(phase=" + phase + ", generation=" + generation + ", error=" + error + ")";
    }
}
