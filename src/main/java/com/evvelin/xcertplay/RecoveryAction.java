/*
 * Eight recovery outcomes: three actions to take and five reasons to take none.
 */
package com.evvelin.xcertplay;

public enum RecoveryAction {
    RESTART_CODECS,
    RESTART_MEDIA,
    ADVISE_REBOOT,
    NONE_HELP_OFF,
    NONE_BUSY,
    NONE_PICTURE,
    NONE_CALL,
    NONE_RATE_LIMITED
}
