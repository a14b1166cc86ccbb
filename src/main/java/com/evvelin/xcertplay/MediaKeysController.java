package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.SystemClock;

import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.orchestration.PlaybackObserver;

import java.util.LinkedHashMap;

/**
 * The iPhone's now-playing as the car's media keys and media UI see it: a MediaSession with the
 * track's metadata and cover, and the last few decoded covers (by artwork reference) of the
 * current owner. Calls that change it hold the controller's lock.
 */
public final class MediaKeysController {
    public static final MediaKeysController INSTANCE = new MediaKeysController();
    public static Object currentOwner;
    public static final LinkedHashMap artworkBitmaps = new LinkedHashMap();
    public static final LinkedHashMap artworkDescriptors = new LinkedHashMap();
    public static NowPlayingInfo nowPlaying = new NowPlayingInfo();
    /** elapsedRealtime at which nowPlaying's elapsed time was taken. */
    public static long nowPlayingAt;
    public static Bitmap currentArtwork;
    public static PlaybackObserver observer;
    public static MediaSession mediaSession;

    public final synchronized void notifyObserver(PlaybackObserver observer) {
        observer.onNowPlayingChanged(nowPlaying, currentArtwork);
    }

    /**
     * The metadata for the car: title, artist, album, duration and the current cover. The
     * position belongs to the playback state, not to the metadata.
     */
    public static MediaMetadata buildMetadata(NowPlayingInfo info, long position) {
        MediaMetadata.Builder builder = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, info.title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, info.artist)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, info.album);
        if (info.durationMillis != null) {
            builder.putLong(MediaMetadata.METADATA_KEY_DURATION, info.durationMillis);
        }
        Bitmap artwork = currentArtwork;
        if (artwork != null && !artwork.isRecycled()) {
            builder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, artwork);
        }
        return builder.build();
    }

    /** Where playback is now, in ms: the reported elapsed time, advanced while playing. */
    public static long playbackPosition() {
        NowPlayingInfo info = nowPlaying;
        if (info.elapsedMillis == null) {
            return 0L;
        }
        long position = info.elapsedMillis;
        if (info.playing) {
            position += SystemClock.elapsedRealtime() - nowPlayingAt;
        }
        return info.durationMillis != null ? Math.min(position, info.durationMillis) : position;
    }
}
