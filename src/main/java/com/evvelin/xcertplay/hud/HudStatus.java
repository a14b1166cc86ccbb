package com.evvelin.xcertplay.hud;

/** ADB access of the BYD vehicle-data reads, as the settings screen shows it. */
public enum HudStatus {
    READY,
    NOT_APPROVED,
    PAIRING_ONLY,
    ADB_OFF
}
