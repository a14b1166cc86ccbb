package com.evvelin.xcertplay;

/**
 * Guards the per-attempt display diagnostics stored in "diplay_display_diagnostics".
 */
public final class DiagnosticsLock {
    public static final DiagnosticsLock INSTANCE = new DiagnosticsLock();
}
