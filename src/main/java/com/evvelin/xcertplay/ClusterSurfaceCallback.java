package com.evvelin.xcertplay;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Hands the full-screen cluster SurfaceView's surface to the cluster output while it exists.
 */
public final class ClusterSurfaceCallback implements SurfaceHolder.Callback {
    public final int kind;
    public final ClusterPresentation presentation;

    public ClusterSurfaceCallback(int kind, ClusterPresentation presentation) {
        this.kind = kind;
        this.presentation = presentation;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        this.presentation.cluster.attachSurface(surface);
        this.presentation.surface = surface;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.presentation.cluster.attachSurface(null);
        this.presentation.surface = null;
    }
}
