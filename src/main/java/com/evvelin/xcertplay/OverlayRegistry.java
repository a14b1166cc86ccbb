package com.evvelin.xcertplay;

import android.view.View;

import java.util.ArrayList;

/**
 * The views a settings screen shows over CarPlay as separate overlays; touches on them are not
 * passed to CarPlay.
 */
public final class OverlayRegistry {
    public final ArrayList<View> overlays = new ArrayList<>();

    public final Iterable views() {
        return new ArrayList<>(this.overlays);
    }
}
