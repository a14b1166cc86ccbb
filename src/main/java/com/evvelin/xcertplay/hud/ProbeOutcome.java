package com.evvelin.xcertplay.hud;

/** Result of one write to a BYD device feature. */
public enum ProbeOutcome {
    DONE,
    REFUSED,
    MISSING
}
