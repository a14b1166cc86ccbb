package com.evvelin.xcertplay.airplay;

/** Asks whether a start-up step is done; the fallback is returned while it cannot tell. */
public interface ReadinessCheck {
    Object check(Object fallback);
}
