/*
 * Wraps one integer drive mode as a value type: equality and hash depend on mode alone, and
 * toString passes mode with a prefix and suffix to LogFormat.wrap.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;

/**
 * Drive mode reported by the ICC.
 */
public final class IccDriveMode extends IccState {
    public final int mode;

    public IccDriveMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final String toString() {
        return LogFormat.wrap(mode, "IccDriveMode(mode=", ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IccDriveMode)) return false;
        return mode == ((IccDriveMode) other).mode;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(mode);
    }
}
