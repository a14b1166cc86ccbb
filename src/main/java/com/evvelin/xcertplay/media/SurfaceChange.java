package com.evvelin.xcertplay.media;

import android.view.Surface;

/** A decoder stage: render to this surface from now on (null parks the decoder on its own surface). */
public final class SurfaceChange implements ParkingCallback {
    public final Surface value;

    public SurfaceChange(Surface value) {
        this.value = value;
    }
}
