package com.evvelin.xcertplay.media;

import android.media.session.MediaController;
import android.media.session.MediaSession;

/** The app's media session, through which the car's media keys and displays follow CarPlay playback. */
public final class PlaybackSession {
    public final MediaSession session;
    public final MediaController controller;

    public PlaybackSession(MediaSession session) {
        this.session = session;
        this.controller = session.getController();
    }
}
