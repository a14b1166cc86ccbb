/*
 * Holds an immutable snapshot of a transfer in progress: start time, size, bytes sent, total, an
 * optional rate, optional seconds left and a slow flag. percent() derives a 0 to 100 figure from
 * sent and total. equals, hashCode and toString cover every field, so two snapshots with the same
 * numbers compare equal.
 */
package com.evvelin.xcertplay.update;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.MathUtils;

public final class MovingState extends TransferState {
    public final long startedMillis;
    public final long size;
    public final long total;
    public final Long rate;
    public final Long secondsLeft;
    public final long sent;
    public final boolean slow;
    public MovingState(long startedMillis, long size, long sent, long total, Long rate, Long secondsLeft, boolean slow) {
        this.startedMillis = startedMillis;
        this.size = size;
        this.sent = sent;
        this.total = total;
        this.rate = rate;
        this.secondsLeft = secondsLeft;
        this.slow = slow;
    }

    /**
     * Returns null when total is zero or negative, so no division by zero happens. Otherwise
     * sent*100/total is clamped into 0..100: sent 250 and total 1000 give 25, and sent 1200 with
     * total 1000 is clamped to 100.
     */
    public final Integer percent() {
        long total = this.total;
        if (total <= 0) return null;
        return MathUtils.clamp((int) ((sent * 100) / total), 0, 100);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in with the multiply-by-31 pattern, in the same order equals checks
        // them; a null rate or secondsLeft adds 0.
        int mixed = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(
                Long.hashCode(startedMillis) * 31, 31, size), 31, sent), 31, total);
        Long rate = this.rate;
        int withRate = (mixed + (rate == null ? 0 : rate.hashCode())) * 31;
        Long secondsLeft = this.secondsLeft;
        int withSeconds = (withRate + (secondsLeft != null ? secondsLeft.hashCode() : 0)) * 31;
        return Boolean.hashCode(slow) + withSeconds;
    }

    @Override
    public final String toString() {
        StringBuilder builder = LogFormat.wrapBuilder(startedMillis, "Moving(startedMillis=", ", size=");
        builder.append(size);
        LogFormat.appendFields(builder, ", sent=", sent, ", total=");
        return builder.append(total).append(", rate=").append(rate).append(", secondsLeft=").append(secondsLeft)
                .append(", slow=").append(slow).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MovingState)) {
            return false;
        }
        MovingState state = (MovingState) other;
        if (startedMillis != state.startedMillis) {
            return false;
        }
        if (size != state.size) {
            return false;
        }
        if (sent != state.sent) {
            return false;
        }
        if (total != state.total) {
            return false;
        }
        // rate and secondsLeft are boxed Longs that may be null, so they go through
        // ContentEquality.same instead of !=, which on boxed values compares references.
        if (!ContentEquality.same(rate, state.rate)) {
            return false;
        }
        if (!ContentEquality.same(secondsLeft, state.secondsLeft)) {
            return false;
        }
        return slow == state.slow;
    }

}
