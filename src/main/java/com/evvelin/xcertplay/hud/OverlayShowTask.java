package com.evvelin.xcertplay.hud;

import android.content.Context;

import unnamed.OverlayState;

/** Puts request on the cluster song overlay, unless a newer message replaced it meanwhile. */
public final class OverlayShowTask implements Runnable {
    public final Context context;
    public final ClusterSong request;
    public final int kind;

    public OverlayShowTask(Context context, ClusterSong request, int kind) {
        this.context = context;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OverlayState state = ClusterSongDisplay.overlayState;
        synchronized (state) {
            if (ClusterSongDisplay.current != request) {
                return;
            }
            state.request = request;
            state.shown = true;
            ClusterSongDisplay.redraw(context);
        }
    }
}
