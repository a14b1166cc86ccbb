package com.evvelin.xcertplay;

import android.view.Surface;

/** Told about each map surface published under its key (a null surface when it went away). */
public interface SurfaceCallback {
    void onSurfaceChanged(String key, Surface surface);
}
