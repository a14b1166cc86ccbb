package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.SystemClock;

import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.orchestration.PlaybackObserver;

import java.util.LinkedHashMap;

import unnamed.DispatchAdapter;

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

    /**
     * The session that reports media owns the car's media keys and media UI: its now-playing goes
     * into the MediaSession, which is started the first time.
     */
    public final synchronized void update(Context context, Object owner, NowPlayingInfo info) {
        if (mediaSession == null) {
            mediaSession = new MediaSession(context, "DiPlay-MediaKeys");
            mediaSession.setCallback(new MediaButtonCallback(new DeferredValue(12),
                    new SettingsActionDispatcher(1, AppContextHolder.INSTANCE, AppContextHolder.class, "logUnusedKey", "logUnusedKey(Ljava/lang/String;)V", 0, 2),
                    new DispatchAdapter(2, AppContextHolder.INSTANCE, AppContextHolder.class, "dispatchKey", "dispatchKey(ILjava/lang/String;)V", 0, 3)),
                    AppContextHolder.mainHandler);
            mediaSession.setActive(true);
        }
        currentOwner = owner;
        nowPlaying = info;
        nowPlayingAt = SystemClock.elapsedRealtime();
        Bitmap cached = (Bitmap) artworkBitmaps.get(info.artworkTransferId);
        currentArtwork = cached;
        long position = playbackPosition();
        mediaSession.setMetadata(buildMetadata(info, position));
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                .setState(info.playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, position, info.playing ? 1f : 0f)
                .build());
        if (observer != null) {
            notifyObserver(observer);
        }
    }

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
