/*
 * Immutable record holding a supported flag with reason and details strings; equals, hashCode and
 * toString all use all three fields.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class CanvasSupportInfo {
    public final String reason;
    public final boolean supported;
    public final String details;

    /**
     * The argument order is reason, details, supported, which differs from the field order. reason
     * and details must be non-null, because equals and hashCode call methods on them.
     */
    public CanvasSupportInfo(String reason, String details, boolean supported) {
        super();
        this.supported = supported;
        this.reason = reason;
        this.details = details;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof CanvasSupportInfo) {
            CanvasSupportInfo info = (CanvasSupportInfo) other;
            if (info.supported == this.supported && this.reason.equals(info.reason) && this.details.equals(info.details)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds in supported, then reason, then details with multiplier 31, the same fields that
        // equals compares.
        int partial = LogFormat.hashWith(Boolean.hashCode(this.supported) * 31, 31, this.reason);
        return this.details.hashCode() + partial;
    }

    @Override
    public String toString() {
        return LogFormat.finish(new StringBuilder("CanvasSupport(supported=").append(this.supported)
                .append(", reason=").append(this.reason).append(", details="), this.details, ")");
    }
}
