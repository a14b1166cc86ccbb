/*
 * Lists 21 settings sections. Ordinals follow this declaration order, so inserting or moving a
 * constant shifts the ordinal of every constant after it.
 */
package com.evvelin.xcertplay;

public enum SettingsSection {
    CARPLAY_CONTROLS,
    WHEEL_KEYS,
    CONNECTION_SETUP,
    DIAGNOSTICS,
    AUTOMATIC_CONNECTION,
    USB_CONNECTION,
    BYD_ADB,
    DISPLAY_AND_PERFORMANCE,
    EXPERIMENTAL_DISPLAY,
    ADVANCED_MEDIA,
    AMBIENT_LIGHTING,
    CAR_BUTTON,
    AUDIO_ROUTING,
    NAVIGATION_WHEEL,
    LOCATION,
    CLUSTER_MAP,
    LAUNCHER_BUBBLE,
    BYD_NAVIGATION,
    PERMISSIONS_AND_HELP,
    CARPLAY_ULTRA,
    RESET
}
