package com.evvelin.xcertplay.hud;

import android.content.Context;

import unnamed.OverlayState;

/** Takes the message down when token still names the latest one. */
public final class OverlayHideTask implements Runnable {
    public final Context context;
    public final Object token;
    public final int kind;

    public OverlayHideTask(Context context, Object token, int kind) {
        this.context = context;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OverlayState state = ClusterSongDisplay.overlayState;
        synchronized (state) {
            if (ClusterSongDisplay.token != token) {
                return;
            }
            ClusterSongDisplay.current = null;
            state.request = null;
            state.shown = false;
            ClusterSongDisplay.redraw(context);
        }
    }
}
