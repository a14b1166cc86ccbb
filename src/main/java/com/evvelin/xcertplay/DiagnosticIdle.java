package com.evvelin.xcertplay;

/**
 * Board I2C diagnostic state before any scan.
 */
public final class DiagnosticIdle extends ObservableBase {
    public static final DiagnosticIdle INSTANCE = new DiagnosticIdle();

    @Override
    public final String toString() {
        return "DiagnosticIdle";
    }
}
