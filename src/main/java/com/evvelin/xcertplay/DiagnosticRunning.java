package com.evvelin.xcertplay;

/**
 * Board I2C diagnostic state while a scan runs.
 */
public final class DiagnosticRunning extends ObservableBase {
    public static final DiagnosticRunning INSTANCE = new DiagnosticRunning();

    @Override
    public final String toString() {
        return "DiagnosticRunning";
    }
}
