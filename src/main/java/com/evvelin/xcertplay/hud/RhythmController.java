package com.evvelin.xcertplay.hud;

import android.content.Context;

/**
 * Both the in-process controller and the adb-helper controller implement this.
 */
public interface RhythmController {
    /** Starts the media-rhythm indicator; `true` if it took effect. */
    boolean start(Context context);

    /** Stops it; best-effort, no return value. */
    void stop(Context context);
}
