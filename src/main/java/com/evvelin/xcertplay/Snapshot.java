package com.evvelin.xcertplay;

import android.graphics.Bitmap;

import com.evvelin.xcertplay.media.NowPlayingInfo;

/**
 * What MainThreadHub hands its listeners: the now-playing track, its artwork, and when and how
 * often the track last changed.
 */
public final class Snapshot {
    public final NowPlayingInfo info;
    public final Bitmap art;
    public final long nowProgressTimeMs;
    public final long nowProgressKey;

    public Snapshot(NowPlayingInfo info, Bitmap art, long nowProgressTimeMs, long nowProgressKey) {
        this.info = info;
        this.art = art;
        this.nowProgressTimeMs = nowProgressTimeMs;
        this.nowProgressKey = nowProgressKey;
    }

    /** Nothing playing yet. */
    public Snapshot() {
        this(new NowPlayingInfo(), null, 0L, 0L);
    }
}
