/*
 * Turns the centre-map TextureView's SurfaceTexture into a Surface. The Surface goes to the
 * CarPlay event callback and into a shared ScreenState slot. When the texture is destroyed, both
 * the callback and the slot are cleared at once. The old Surface and the texture are released
 * about a second later on the CenterMapCard main handler.
 */
package com.evvelin.xcertplay;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import unnamed.CarPlayEventHandler;
import unnamed.ScreenState;

public final class CenterMapSurfaceListener implements TextureView.SurfaceTextureListener {
    public final ScreenState carScreenId;
    public final CarPlayEventHandler carPlayEventBridge;

    public CenterMapSurfaceListener(ScreenState carScreenId, CarPlayEventHandler carPlayEventBridge) {
        this.carScreenId = carScreenId;
        this.carPlayEventBridge = carPlayEventBridge;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
        texture.getClass();
        Surface surface = new Surface(texture);
        // The consumer gets the Surface before it is stored in the slot.
        carPlayEventBridge.invoke(surface);
        this.carScreenId.value = surface;
        Log.i("DiPlay-CenterMap", "card surface " + w + "x" + h);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        texture.getClass();
        // The consumer is told first that no surface exists, so it stops drawing before the
        // release is queued.
        carPlayEventBridge.invoke(null);
        ScreenState screenState = this.carScreenId;
        Surface old = (Surface) screenState.value;
        screenState.value = null;
        // Release later; the texture is kept until then
        CenterMapCard.mainHandler.postDelayed(new SurfaceReleaser(old, texture, 0), 1000L);
        // Returning false tells TextureView not to release the SurfaceTexture itself;
        // SurfaceReleaser gets both the old Surface and the texture.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
        texture.getClass();
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        texture.getClass();
    }
}
