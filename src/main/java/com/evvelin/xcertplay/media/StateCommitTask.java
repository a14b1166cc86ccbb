package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.ActionContinuation;

/**
 * Stores the tracker and the session in {@link MediaLampSync}, but only if
 * both tokens still hold the values this task was created with.
 */
public final class StateCommitTask implements Runnable {
    public final long expectedA;
    public final long expectedB;
    public final SegmentTracker state;
    public final ActionContinuation session;

    public StateCommitTask(long expectedA, long expectedB, SegmentTracker state, ActionContinuation session) {
        this.expectedA = expectedA;
        this.expectedB = expectedB;
        this.state = state;
        this.session = session;
    }

    public void run() {
        // A task created before a later start or stop sees changed tokens and does nothing. All
        // three fields are set together or not at all.
        if (MediaLampSync.stopToken.get() == expectedA && MediaLampSync.startToken.get() == expectedB) {
            MediaLampSync.sessionActive = true;
            MediaLampSync.sampleTracker = state;
            MediaLampSync.playerSource = session;
        }
    }
}
