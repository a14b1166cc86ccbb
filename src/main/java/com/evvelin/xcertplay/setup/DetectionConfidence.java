package com.evvelin.xcertplay.setup;

/** How the DiLink generation was found: named by the system version, guessed from the platform, or not at all. */
public enum DetectionConfidence {
    SYSTEM_VERSION,
    LIKELY,
    NONE
}
