package com.evvelin.xcertplay;

/**
 * The categories of the settings screen, in the order the category rail lists them. Declaration
 * order sets the ordinals, which sort search results by category.
 */
public enum SettingsPage {
    OVERVIEW,
    CONNECTION,
    DISPLAY,
    AUDIO,
    NAVIGATION,
    VEHICLE,
    ULTRA,
    PERMISSIONS,
    DIAGNOSTICS,
    ADVANCED,
    ABOUT
}
