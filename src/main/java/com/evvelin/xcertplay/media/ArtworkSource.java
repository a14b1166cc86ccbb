/*
 * Names two artwork sources, SELECTED and ALBUM, with no attached data.
 */
package com.evvelin.xcertplay.media;

public enum ArtworkSource {
    SELECTED,
    ALBUM
}
