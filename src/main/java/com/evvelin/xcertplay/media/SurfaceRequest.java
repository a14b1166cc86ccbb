package com.evvelin.xcertplay.media;

/** Told when the decoder no longer renders to a surface that is being detached. */
public interface SurfaceRequest {
    void onRenderState(RenderState state);
}
