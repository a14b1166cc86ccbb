package com.evvelin.xcertplay.airplay.ultra;

/** A remote file read in ranges. */
public final class MediaSource {
    public final String url;

    public MediaSource(String url) {
        this.url = url;
    }
}
