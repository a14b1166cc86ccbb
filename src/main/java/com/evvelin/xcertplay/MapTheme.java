package com.evvelin.xcertplay;

/**
 * The look of the CarPlay map as detected for the cluster map.
 */
public enum MapTheme {
    LIGHT,
    DARK;
}
