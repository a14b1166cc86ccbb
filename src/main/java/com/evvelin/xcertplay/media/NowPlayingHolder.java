package com.evvelin.xcertplay.media;

/** The session's current now-playing info; readers and writers lock on the holder. */
public final class NowPlayingHolder {
    public NowPlayingInfo info = new NowPlayingInfo();
}
