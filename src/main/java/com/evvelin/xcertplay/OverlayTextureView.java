/*
 * Keeps a Surface in surface and gives it up in releaseSurface. That method first passes null to
 * the listener, then releases the surface and clears the field. close stops the
 * PictureSettingsWatcher and removes the texture listener before releasing the surface.
 */
package com.evvelin.xcertplay;

import android.view.Surface;
import android.view.TextureView;

import java.io.Closeable;

import unnamed.ActionRunner;
import unnamed.DelegatingAction;

/**
 * A transparent TextureView that hands its surface to a listener and releases it when closed.
 */
public final class OverlayTextureView extends TextureView implements Closeable {

    public Surface surface;

    public final ActionRunner owner;

    public final DelegatingAction listener;

    public final PictureSettingsWatcher closer;

    public OverlayTextureView(AdbClusterActivity context, ActionRunner owner, DelegatingAction listener) {
        super(context);
        this.owner = owner;
        this.listener = listener;
        closer = new PictureSettingsWatcher(this);
        // Non-opaque, so views behind this one show through wherever nothing is drawn.
        setOpaque(false);
        setSurfaceTextureListener(new SurfaceTextureHandler(this, 2));
    }

    public final void releaseSurface() {
        if (this.surface == null) {
            return;
        }
        // The listener is told null before the release, so it can stop drawing to the surface
        // before the surface is destroyed.
        listener.invoke(null);
        Surface alive = this.surface;
        if (alive != null) {
            alive.release();
        }
        this.surface = null;
    }

    @Override
    public final void close() {
        closer.close();
        // Removing the listener first keeps texture callbacks from reaching this view while it is
        // being torn down.
        setSurfaceTextureListener(null);
        releaseSurface();
    }
}
