/*
 * Immutable value object holding six pixel measurements, with equality, hashing and a readable
 * string all based on those same six fields.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class Metrics {
    public final int touchPx;
    public final int circlePx;
    public final int topPx;
    public final int sidePx;
    public final int endGapPx;
    public final int contentGapPx;

    public Metrics(int touchPx, int circlePx, int topPx, int sidePx, int endGapPx, int contentGapPx) {
        this.touchPx = touchPx;
        this.circlePx = circlePx;
        this.topPx = topPx;
        this.sidePx = sidePx;
        this.endGapPx = endGapPx;
        this.contentGapPx = contentGapPx;
    }

    @Override
    public final int hashCode() {
        // Starts from touchPx times 31 and folds in circlePx, topPx, sidePx and endGapPx through
        // hashStep with multiplier 31, then adds contentGapPx. Because equals compares exactly
        // these six fields, equal instances hash alike.
        return Integer.hashCode(this.contentGapPx) + LogFormat.hashStep(this.endGapPx, LogFormat.hashStep(this.sidePx, LogFormat.hashStep(this.topPx, LogFormat.hashStep(this.circlePx, Integer.hashCode(this.touchPx) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Produces text of the form Metrics(touchPx=…, circlePx=…, topPx=…, sidePx=…, endGapPx=…,
        // contentGapPx=…). It is built in three calls that pass the same builder along.
        StringBuilder builderP = LogFormat.startPairs("Metrics(touchPx=", this.touchPx, ", circlePx=", this.circlePx, ", topPx=");
        LogFormat.appendPairs(builderP, this.topPx, ", sidePx=", this.sidePx, ", endGapPx=");
        return LogFormat.endPairs(builderP, this.endGapPx, ", contentGapPx=", this.contentGapPx, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof Metrics)) {
            return false;
        }
        Metrics metrics = (Metrics) obj;
        if (this.touchPx != metrics.touchPx) {
            return false;
        }
        if (this.circlePx != metrics.circlePx) {
            return false;
        }
        if (this.topPx != metrics.topPx) {
            return false;
        }
        if (this.sidePx != metrics.sidePx) {
            return false;
        }
        if (this.endGapPx != metrics.endGapPx) {
            return false;
        }
        return this.contentGapPx == metrics.contentGapPx;
    }
}
