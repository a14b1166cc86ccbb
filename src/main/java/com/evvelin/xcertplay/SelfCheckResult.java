/*
 * Wraps an MfiProbeResult as an observable value. equals, hashCode and toString all go through the
 * wrapped result, so two wrappers compare equal exactly when their probe results are equal.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.mfi.MfiProbeResult;

public final class SelfCheckResult extends ObservableBase {
    public final MfiProbeResult selfCheck;

    public SelfCheckResult(MfiProbeResult self) {
        this.selfCheck = self;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SelfCheckResult) {
                SelfCheckResult result = (SelfCheckResult) other;
                // selfCheck must not be null, or equals and hashCode throw NullPointerException.
                if (this.selfCheck.equals(result.selfCheck)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.selfCheck.hashCode();
    }

    @Override
    public final String toString() {
        return "Result(selfCheck=" + this.selfCheck + ")";
    }
}
