package com.evvelin.xcertplay;

/**
 * The part of the instrument cluster a preview shows; SMALL is the small-window turn card.
 */
public enum CarPlayZone {
    SMALL
}
