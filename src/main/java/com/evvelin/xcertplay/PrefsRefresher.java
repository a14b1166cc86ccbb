package com.evvelin.xcertplay;

/**
 * Told after a cluster card setting was written, so what shows the card re-reads it.
 */
public interface PrefsRefresher {
    void refresh();
}
