package com.evvelin.xcertplay;

import com.evvelin.xcertplay.media.NowPlayingInfo;

import unnamed.ContentEquality;
import unnamed.Task;

/**
 * Album artwork recovery of one CarPlay session: whether a subscription send is waiting, is under
 * way, and which request the latest result belongs to. Fields are changed while holding
 * AppContextHolder.INSTANCE.
 */
public final class RecoveryState {
    public long generation;
    public long requestId = -1L;
    public boolean pending;
    public boolean inFlight;
    public boolean requested;
    public NowPlayingInfo track;

    /**
     * Accepts a request for the current track unless recovery is off, nothing plays, or this track
     * was already requested. The id is kept so only the latest result clears pending.
     */
    public final boolean request(long id, NowPlayingInfo nowPlaying, boolean enabled, Task enabledCheck) {
        if (!enabled || nowPlaying == null || !Boolean.TRUE.equals(enabledCheck.invoke())) {
            return false;
        }
        if (requested && ContentEquality.areEqual(track, nowPlaying)) {
            return false;
        }
        track = nowPlaying;
        requestId = id;
        pending = true;
        return true;
    }

    /**
     * A send is worth it while the track has no artwork yet, or when the large cover is wanted,
     * and recovery is still enabled.
     */
    public final boolean shouldSend(NowPlayingInfo nowPlaying, boolean highQualityCover, Task enabledCheck) {
        return nowPlaying != null && (nowPlaying.artworkTransferId == null || highQualityCover)
                && Boolean.TRUE.equals(enabledCheck.invoke());
    }
}
