/*
 * Snapshot of now-playing metadata: title, album, artist, artwork transfer id, source app,
 * duration, elapsed time and a playing flag. Every field except playing may be null to mean
 * unknown. The no-argument constructor gives an all-unknown, not-playing snapshot, which
 * NowPlayingParser uses as its starting cache. equals covers all eight fields, so the parser can
 * tell whether an update changed anything.
 */
package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class NowPlayingInfo {
    public final String title;
    public final String album;
    public final String artist;
    public final Integer artworkTransferId;
    public final String sourceApp;
    public final Long durationMillis;
    public final Long elapsedMillis;
    public final boolean playing;

    public NowPlayingInfo(String title, String album, String artist, Integer artworkTransferId, String sourceApp,
            Long durationMillis, Long elapsedMillis, boolean playing) {
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.artworkTransferId = artworkTransferId;
        this.sourceApp = sourceApp;
        this.durationMillis = durationMillis;
        this.elapsedMillis = elapsedMillis;
        this.playing = playing;
    }

    public NowPlayingInfo() {
        this(null, null, null, null, null, null, null, false);
    }

    /** Copy of the given info with the elapsed time cleared and playback marked as stopped. */
    public static NowPlayingInfo withoutPlaybackState(NowPlayingInfo info) {
        // Title through duration carry over unchanged; only elapsedMillis becomes null and playing
        // becomes false. A null info throws NullPointerException.
        return new NowPlayingInfo(info.title, info.album, info.artist, info.artworkTransferId, info.sourceApp,
                info.durationMillis, null, false);
    }

    @Override
    public final String toString() {
        // Null fields are printed as "null" by StringBuilder.append.
        return LogFormat.startBuilder("CarPlayNowPlaying(title=", title, ", album=", album, ", artist=")
                .append(artist).append(", artworkTransferId=").append(artworkTransferId).append(", sourceApp=")
                .append(sourceApp).append(", durationMillis=").append(durationMillis).append(", elapsedMillis=")
                .append(elapsedMillis).append(", playing=").append(playing).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NowPlayingInfo)) {
            return false;
        }
        NowPlayingInfo other = (NowPlayingInfo) o;
        // Fields are compared in declaration order with null-tolerant checks, so null matches null
        // and the first difference returns false.
        if (!ContentEquality.areEqual(title, other.title)) {
            return false;
        }
        if (!ContentEquality.areEqual(album, other.album)) {
            return false;
        }
        if (!ContentEquality.areEqual(artist, other.artist)) {
            return false;
        }
        if (!ContentEquality.areEqual(artworkTransferId, other.artworkTransferId)) {
            return false;
        }
        if (!ContentEquality.areEqual(sourceApp, other.sourceApp)) {
            return false;
        }
        if (!ContentEquality.areEqual(durationMillis, other.durationMillis)) {
            return false;
        }
        if (!ContentEquality.areEqual(elapsedMillis, other.elapsedMillis)) {
            return false;
        }
        return playing == other.playing;
    }

    @Override
    public final int hashCode() {
        // Each nullable field adds 0 when null before the running value is multiplied by 31; the
        // playing flag is added last without multiplying.
        int hash = (title == null ? 0 : title.hashCode()) * 31;
        hash = (hash + (album == null ? 0 : album.hashCode())) * 31;
        hash = (hash + (artist == null ? 0 : artist.hashCode())) * 31;
        hash = (hash + (artworkTransferId == null ? 0 : artworkTransferId.hashCode())) * 31;
        hash = (hash + (sourceApp == null ? 0 : sourceApp.hashCode())) * 31;
        hash = (hash + (durationMillis == null ? 0 : durationMillis.hashCode())) * 31;
        hash = (hash + (elapsedMillis == null ? 0 : elapsedMillis.hashCode())) * 31;
        return Boolean.hashCode(playing) + hash;
    }
}
