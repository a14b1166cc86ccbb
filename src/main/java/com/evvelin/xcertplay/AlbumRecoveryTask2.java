/*
 * Runs one of three deferred actions chosen by variant. Variants 0 and 1 come from the first
 * constructor. Under the AppContextHolder.INSTANCE lock, they ask the recovery state to request
 * album recovery at the stored time, but only while that session and recovery are still the
 * current ones. They then finish the recovery if it is still current and return the outcome as a
 * Boolean. Variant 1 also marks the state requested and logs on success. The second constructor
 * fixes variant 2, which passes a shifted timestamp to a video decoder.
 */
package com.evvelin.xcertplay;

import android.util.Log;

import java.io.Closeable;

import unnamed.Task;
import unnamed.TaskDispatcher;

public final class AlbumRecoveryTask2 implements Task {
    /**
     * Selects the switch branch; the first constructor must receive 0 or 1, since any other value
     * reaches the default branch, which casts owner to VideoDecoder.
     */
    public final int variant;
    /**
     * Held as Closeable and cast back per branch: a SessionController for variants 0 and 1, a
     * VideoDecoder for variant 2.
     */
    public final Closeable owner;
    public final Object source;
    /**
     * Request time for variants 0 and 1; for variant 2, a delta added to the tracker's base
     * timestamp.
     */
    public final long offset;

    public AlbumRecoveryTask2(com.evvelin.xcertplay.orchestration.SessionController sessionController, RecoveryState recoveryState, long offset, int variant) {
        this.variant = variant;
        this.owner = sessionController;
        this.source = recoveryState;
        this.offset = offset;
    }

    public AlbumRecoveryTask2(com.evvelin.xcertplay.media.VideoDecoder codecSettings, long offset, com.evvelin.xcertplay.media.TimestampTracker mediaPipeline) {
        this.variant = 2;
        this.owner = codecSettings;
        this.offset = offset;
        this.source = mediaPipeline;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                boolean accepted;
                com.evvelin.xcertplay.orchestration.SessionController sessionController = (com.evvelin.xcertplay.orchestration.SessionController) this.owner;
                RecoveryState recoveryState = (RecoveryState) this.source;
                long requestTime = this.offset;
                synchronized (AppContextHolder.INSTANCE) {
                    // These identity checks make a stale task refuse instead of requesting on a
                    // recovery state that has since been replaced.
                    if (AppContextHolder.session != sessionController || AppContextHolder.recovery != recoveryState) {
                        accepted = false;
                    } else {
                        accepted = recoveryState.request(requestTime, AppContextHolder.nowPlaying, AppContextHolder.albumRecoveryEnabled(), new TaskDispatcher(0, AppContextHolder.INSTANCE, AppContextHolder.class, "albumRecoveryEnabled", "albumRecoveryEnabled()Z", 0, 10));
                    }
                    // Runs whether or not the request was made or accepted, as long as this
                    // recovery is still the one held.
                    if (AppContextHolder.recovery == recoveryState) {
                        AppContextHolder.finishRecovery(recoveryState);
                    }
                }
                return Boolean.valueOf(accepted);
            }
            case 1: {
                boolean accepted;
                com.evvelin.xcertplay.orchestration.SessionController sessionController = (com.evvelin.xcertplay.orchestration.SessionController) this.owner;
                RecoveryState recoveryState = (RecoveryState) this.source;
                long requestTime = this.offset;
                synchronized (AppContextHolder.INSTANCE) {
                    if (AppContextHolder.session != sessionController || AppContextHolder.recovery != recoveryState) {
                        accepted = false;
                    } else {
                        com.evvelin.xcertplay.media.NowPlayingInfo nowPlayingInfo = AppContextHolder.nowPlaying;
                        accepted = recoveryState.request(requestTime, nowPlayingInfo, AppContextHolder.albumRecoveryEnabled(), new TaskDispatcher(0, AppContextHolder.INSTANCE, AppContextHolder.class, "albumRecoveryEnabled", "albumRecoveryEnabled()Z", 0, 11));
                        if (accepted) {
                            recoveryState.requested = true;
                        }
                    }
                    if (AppContextHolder.recovery == recoveryState) {
                        AppContextHolder.finishRecovery(recoveryState);
                    }
                    if (accepted) {
                        Log.i("DiPlay-MediaKeys", "album recovery=requested reference=" + AppContextHolder.nowPlaying.artworkTransferId);
                    }
                }
                return Boolean.valueOf(accepted);
            }
            default:
                // Example: baseTimestamp 1000 and offset 40 pass 1040 to handleTimestamp, whose
                // result is returned unchanged.
                return ((com.evvelin.xcertplay.media.VideoDecoder) this.owner).handleTimestamp(((com.evvelin.xcertplay.media.TimestampTracker) this.source).baseTimestamp + this.offset);
        }
    }
}
