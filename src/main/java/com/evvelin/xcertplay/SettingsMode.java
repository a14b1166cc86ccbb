package com.evvelin.xcertplay;

/**
 * How much the settings pages show: the common rows, or the advanced ones as well.
 */
public enum SettingsMode {
    BASIC,
    ADVANCED
}
