package com.evvelin.xcertplay.airplay.ultra;

/** The appearance the phone prefers for the car screens. */
public enum AppearanceMode {
    AUTOMATIC,
    LIGHT,
    DARK
}
