/*
 * Result variant that carries the IphoneUsbException behind a failure, compared, hashed and
 * printed by that error alone.
 */
package com.evvelin.xcertplay.transport;

public final class Failed extends Result {
    public final IphoneUsbException error;

    public Failed(IphoneUsbException error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Other Result variants never match; two Failed values match when their errors are equal.
        return other instanceof Failed && this.error.equals(((Failed) other).error);
    }

    @Override
    public int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public String toString() {
        return "Failed(error=" + this.error + ")";
    }
}
