package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.SessionController;

/**
 * Session events for the media-keys hub. Kinds 0 (now playing changed) and 1 (playback started)
 * let a waiting album artwork recovery of the session decide again; kind 2 hands a delayed message
 * back to the session while it is still the current one.
 */
public final class CarPlayConnectTask implements Runnable {
    public final SessionController controller;
    public final Object payload;
    public final int kind;

    public CarPlayConnectTask(SessionController controller, int kind) {
        this.controller = controller;
        this.payload = null;
        this.kind = kind;
    }

    public CarPlayConnectTask(SessionController controller, Object payload) {
        this.controller = controller;
        this.payload = payload;
        this.kind = 2;
    }

    @Override
    public final void run() {
        SessionController controller = this.controller;
        synchronized (AppContextHolder.INSTANCE) {
            // A session that reports media becomes the one taking media keys when the previous
            // one is gone.
            SessionController current = AppContextHolder.session;
            if (this.kind != 2 && (current == null || current.closed)) {
                AppContextHolder.session = controller;
            }
            if (AppContextHolder.session != controller || controller.closed) {
                return;
            }
            if (this.kind == 2) {
                controller.onMessage(String.valueOf(this.payload));
                return;
            }
            com.evvelin.xcertplay.media.NowPlayingInfo info;
            synchronized (controller.nowPlaying) {
                info = controller.nowPlaying.info;
            }
            AppContextHolder.nowPlaying = info;
            MediaKeysController.INSTANCE.update(controller.context, controller, info);
            // The lamps and the rhythm display follow this session's playing state too.
            com.evvelin.xcertplay.media.MediaLampSync.INSTANCE.setSource(controller);
            RecoveryState recovery = AppContextHolder.recovery;
            if (recovery != null && recovery.pending && !recovery.inFlight) {
                AppContextHolder.executor.execute(new AlbumRecoveryTask(controller, recovery, recovery.generation, 1));
            }
        }
    }
}
