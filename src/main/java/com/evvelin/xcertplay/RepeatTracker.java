/*
 * Detects a confirming second tap, keeping only the last tap time as state.
 */
package com.evvelin.xcertplay;

import unnamed.Logger;

public final class RepeatTracker {
    public Long lastTapTime;

    // A second tap at least 180 after the first and within the window confirms; a faster one starts over.
    public final StepState onTap(long now, long window) {
        // The window must be at least 180. With a window of 600, taps at 1000, 1100 and 1400
        // return FIRST, REPEAT and CONFIRMED, and the confirmation clears the stored time. A
        // smaller window fails the requirement and returns null.
        if (window >= 180L) {
            Number last = this.lastTapTime;
            Long elapsed;
            if (last != null) {
                elapsed = now - last.longValue();
            } else {
                elapsed = null;
            }
            // A gap of zero or less, as with equal or earlier timestamps, counts as a new first
            // tap.
            if (elapsed != null && elapsed > 0L && elapsed <= window) {
                if (elapsed < 180L) {
                    this.lastTapTime = now;
                    return StepState.REPEAT;
                }
                this.lastTapTime = null;
                return StepState.CONFIRMED;
            }
            this.lastTapTime = now;
            return StepState.FIRST;
        }
        Logger.requirementFailed("Failed requirement.");
        return null;
    }

}
