/*
 * When run, releases the Surface, if one was given, and then the SurfaceTexture. texture must be
 * non-null or run throws.
 */
package com.evvelin.xcertplay;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaser implements Runnable {

    public final int kind;

    public final Surface surface;

    public final SurfaceTexture texture;

    public SurfaceReleaser(Surface surface, SurfaceTexture texture, int kind) {
        this.kind = kind;
        this.surface = surface;
        this.texture = texture;
    }

    @Override
    public final void run() {
        if (this.surface != null) {
            this.surface.release();
        }
        this.texture.release();
    }
}
