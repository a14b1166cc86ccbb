/*
 * Immutable snapshot of one gesture: start and now are packed positions and down tells whether the
 * finger is still pressed. copyWith derives the next snapshot, with mask bits choosing which
 * fields carry over, and equality compares positions through PackedVec2Alt2.sameLong.
 */
package com.evvelin.xcertplay;

import unnamed.PackedVec2Alt2;
import unnamed.StringsKt;

public final class TouchState {


    public final long start;

    public final long now;

    /** The finger went down and has not come back up this gesture */
    public final boolean down;



    public TouchState(long start, long now, boolean down) {
        this.start = start;
        this.now = now;
        this.down = down;
    }


    /**
     * start always carries over; mask bit 2 keeps recv.now instead of the argument, bit 4 keeps
     * recv.down, and without bit 4 down becomes false. For example mask 5 gives (start, now
     * argument, recv.down) and mask 3 gives (start, recv.now, false).
     */
    public static TouchState copyWith(TouchState recv, long now, int mask) {
        long start = recv.start;
        long now_ = (mask & 2) != 0 ? recv.now : now;
        boolean down_ = (mask & 4) != 0 ? recv.down : false;
        return new TouchState(start, now_, down_);
    }

    @Override
    public final int hashCode() {
        int r = Long.hashCode(start) * 31;
        r = StringsKt.hashCombine(r, 31, now);
        return Boolean.hashCode(down) + r;
    }

    @Override
    public final String toString() {
        return StringsKt.concatTail(
                StringsKt.concatHead("Touch(start=",
                        PackedVec2Alt2.formatLong(start),
                        ", now=",
                        PackedVec2Alt2.formatLong(now),
                        ", down="),
                down,
                ")");
    }

    @Override
    public final boolean equals(Object obj) {
        TouchState r = this;
        if (r == obj) return true;
        if (!(obj instanceof TouchState)) return false;
        TouchState __typed = (TouchState) obj;
        if (!PackedVec2Alt2.sameLong(r.start, __typed.start)) return false;
        if (!PackedVec2Alt2.sameLong(r.now, __typed.now)) return false;
        if (r.down != __typed.down) return false;
        return true;
    }
}
