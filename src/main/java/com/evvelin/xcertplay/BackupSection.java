package com.evvelin.xcertplay;

/**
 * Which part of the backup page was asked for: the settings backup or the diagnostic report.
 */
public enum BackupSection {
    SETTINGS,
    DIAGNOSTICS
}
