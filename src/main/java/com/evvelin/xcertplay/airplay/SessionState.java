package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;

/**
 * What a session offered the phone for its main display: the screen and the cluster theme. A new
 * object replaces it whenever the offer changes, so holders compare it by identity.
 */
public final class SessionState {
    public final ScreenConfig screen;
    public final ThemeAsset ultra;

    public SessionState(ScreenConfig screen, ThemeAsset ultra) {
        this.screen = screen;
        this.ultra = ultra;
    }
}
