package com.evvelin.xcertplay.media;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The thread that tells playback observers about new now-playing artwork, in order. */
public final class MediaWorker {
    public static final MediaWorker INSTANCE = new MediaWorker();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "coastplay-media-worker");
        thread.setDaemon(true);
        return thread;
    });
}
