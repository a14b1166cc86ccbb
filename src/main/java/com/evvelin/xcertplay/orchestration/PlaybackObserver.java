package com.evvelin.xcertplay.orchestration;

import android.graphics.Bitmap;

import com.evvelin.xcertplay.media.NowPlayingInfo;

/** Is told when the media keys controller's now-playing state changes. */
public interface PlaybackObserver {
    void onNowPlayingChanged(NowPlayingInfo nowPlaying, Bitmap artwork);
}
