/*
 * One SurfaceTextureListener covering three targets, chosen by the mode. Mode 0 manages the
 * cluster-band Surface in CarPlayHostActivity's mainSurface and surfaceTexture2. Mode 1 manages
 * the main video Surface, kept in displayHelper2.third alongside surfaceTexture. Other modes drive
 * an OverlayTextureView. In both activity modes an existing Surface is reused only when the same
 * texture comes back and the Surface is still valid; otherwise the old one is released and a new
 * one created. Teardown acts only when the destroyed texture is the one recorded, so a late
 * callback from a replaced texture leaves the current surface alone. Every destroy path returns
 * true, so TextureView releases the SurfaceTexture.
 */
package com.evvelin.xcertplay;

import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;

import java.util.Set;

import unnamed.AudioSpatializer;

public final class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public SurfaceTextureHandler(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        int mode = this.mode;
        KeyEvent.Callback callback = this.target;
        surfaceTexture.getClass();
        switch (mode) {
            case 0:
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) callback;
                boolean reusable = false;
                // Reuse needs both the same texture object and a valid Surface; a new texture or
                // an invalid Surface leads to a rebuild.
                if (carPlayHostActivity.surfaceTexture2 == surfaceTexture) {
                    Surface surface = carPlayHostActivity.mainSurface;
                    if (surface != null && surface.isValid()) {
                        reusable = true;
                    }
                }
                if (!reusable) {
                    Surface surface2 = carPlayHostActivity.mainSurface;
                    if (surface2 != null) {
                        // The old Surface is released before the field is overwritten, so it is
                        // not lost while still holding its buffer queue.
                        surface2.release();
                    }
                    carPlayHostActivity.mainSurface = new Surface(surfaceTexture);
                    carPlayHostActivity.surfaceTexture2 = surfaceTexture;
                }
                carPlayHostActivity.log("Cluster band: surface " + width + "x" + height);
                // The presentation is refreshed on every call, even when the Surface was reused.
                carPlayHostActivity.updatePresentation();
                return;
            case 1:
                CarPlayHostActivity carPlayHostActivity2 = (CarPlayHostActivity) callback;
                Set eventNames = CarPlayHostActivity.giveUpStates;
                AudioSpatializer audioSpatializer = carPlayHostActivity2.displayHelper2;
                Surface previous = (Surface) audioSpatializer.third;
                Surface surface3;
                // Same reuse rule as the cluster band, applied to the Surface held in the helper.
                if (previous != null && carPlayHostActivity2.surfaceTexture == surfaceTexture && previous.isValid()) {
                    surface3 = previous;
                } else {
                    surface3 = new Surface(surfaceTexture);
                    if ((Surface) audioSpatializer.third != surface3) {
                        audioSpatializer.releaseSurface();
                        audioSpatializer.third = surface3;
                        audioSpatializer.flag = true;
                    }
                    // The texture is recorded only when a new Surface is made; on reuse it already
                    // matches.
                    carPlayHostActivity2.surfaceTexture = surfaceTexture;
                }
                // The log line tells reuse from creation by comparing the chosen Surface with the
                // one held before.
                carPlayHostActivity2.log(previous == surface3 ? "Texture surface reused" : "Texture surface created");
                // The Surface is attached before the layout for the new size is applied and a size
                // update is scheduled.
                carPlayHostActivity2.onVideoSurfaceAttached(surface3);
                carPlayHostActivity2.applyVideoLayout(width, height);
                carPlayHostActivity2.scheduleSizeUpdate(width, height);
                return;
            default:
                OverlayTextureView overlayTextureView = (OverlayTextureView) callback;
                // Any Surface from an earlier texture is released before a new one is made.
                overlayTextureView.releaseSurface();
                // The buffer is always set to 1920x720, whatever width and height the view
                // reports.
                surfaceTexture.setDefaultBufferSize(1920, 720);
                Surface surface5 = new Surface(surfaceTexture);
                // The overlay listener gets the Surface before it is stored on the view.
                overlayTextureView.listener.invoke(surface5);
                overlayTextureView.surface = surface5;
                return;
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        int mode = this.mode;
        KeyEvent.Callback callback = this.target;
        surfaceTexture.getClass();
        switch (mode) {
            case 0:
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) callback;
                if (carPlayHostActivity.surfaceTexture2 == surfaceTexture) {
                    Surface surface = carPlayHostActivity.mainSurface;
                    carPlayHostActivity.mainSurface = null;
                    carPlayHostActivity.surfaceTexture2 = null;
                    // The activity's output is cleared first if it points at this Surface, so it
                    // never holds a released Surface.
                    if (carPlayHostActivity.surface == surface) {
                        carPlayHostActivity.setOutputSurface(null);
                    }
                    if (surface != null) {
                        surface.release();
                    }
                    carPlayHostActivity.log("Cluster band: surface destroyed");
                }
                return true;
            case 1:
                CarPlayHostActivity carPlayHostActivity2 = (CarPlayHostActivity) callback;
                // A destroy for a texture that is no longer current is ignored apart from
                // returning true.
                if (carPlayHostActivity2.surfaceTexture == surfaceTexture) {
                    AudioSpatializer audioSpatializer = carPlayHostActivity2.displayHelper2;
                    if ((Surface) audioSpatializer.third != null) {
                        audioSpatializer.releaseSurface();
                    }
                    carPlayHostActivity2.surfaceTexture = null;
                    carPlayHostActivity2.log("Texture surface destroyed");
                }
                return true;
            default:
                ((OverlayTextureView) callback).releaseSurface();
                return true;
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        int mode = this.mode;
        surfaceTexture.getClass();
        switch (mode) {
            case 0:
                return;
            case 1:
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.target;
                Set eventNames = CarPlayHostActivity.giveUpStates;
                // A size change reruns the same layout and delayed size update as when the surface
                // is first created.
                carPlayHostActivity.applyVideoLayout(width, height);
                carPlayHostActivity.scheduleSizeUpdate(width, height);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        int mode = this.mode;
        KeyEvent.Callback callback = this.target;
        surfaceTexture.getClass();
        switch (mode) {
            case 0:
                return;
            case 1:
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) callback;
                // Each new video frame marks every present frost monitor as pending; monitors that
                // are null are skipped, and the overlay's monitor is checked only while the
                // overlay exists.
                LiveFrostMonitor opticsReceiver = carPlayHostActivity.glassPresenter.task;
                if (opticsReceiver != null) {
                    opticsReceiver.frostPending = true;
                }
                LiveFrostMonitor opticsReceiver2 = carPlayHostActivity.glassPanelRegistry.task;
                if (opticsReceiver2 != null) {
                    opticsReceiver2.frostPending = true;
                }
                LiveFrostMonitor opticsReceiver3 = carPlayHostActivity.sessionTimer.task;
                if (opticsReceiver3 != null) {
                    opticsReceiver3.frostPending = true;
                }
                CarPlayOverlay carPlayOverlay = carPlayHostActivity.screenController;
                if (carPlayOverlay != null) {
                    LiveFrostMonitor opticsReceiver4 = carPlayOverlay.glassPicture.task;
                    if (opticsReceiver4 != null) {
                        opticsReceiver4.frostPending = true;
                    }
                }
                return;
            default:
                ((OverlayTextureView) callback).owner.invoke();
                return;
        }
    }
}
