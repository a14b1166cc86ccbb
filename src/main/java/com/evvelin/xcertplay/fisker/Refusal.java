package com.evvelin.xcertplay.fisker;

/** Why a Wi-Fi driver try is refused; the same reasons as RecoveryState. */
public enum Refusal {
    NOT_PARKED,
    GEAR_UNKNOWN,
    CARPLAY_RUNNING,
    PARTS_MISSING,
    SWITCH_MISSING,
    NOTHING_TO_TRY
}
