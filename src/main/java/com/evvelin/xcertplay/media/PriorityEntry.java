/*
 * Immutable entry holding an optional stream type, an expiry time in milliseconds and a
 * priority-voice flag. StreamCache.put2 creates one per channel while the channel is not released.
 */
package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class PriorityEntry {
    public final Integer streamType;
    /**
     * An absolute time from the cache clock. put2 with clock 1000 and offset -50 stores 1900,
     * because a negative offset is raised to 0 before 900 is added.
     */
    public final long untilMillis;
    public final boolean priorityVoice;

    public PriorityEntry(Integer streamType, long untilMillis, boolean priorityVoice) {
        this.streamType = streamType;
        this.untilMillis = untilMillis;
        this.priorityVoice = priorityVoice;
    }

    /**
     * A null streamType hashes as 0 before the expiry and the flag are folded in.
     */
    public final int hashCode() {
        Integer streamType = this.streamType;
        int n = LogFormat.hashWith((streamType == null ? 0 : streamType.hashCode()) * 31, 31, this.untilMillis);
        return Boolean.hashCode(this.priorityVoice) + n;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof PriorityEntry)) {
                return false;
            }
            PriorityEntry priorityEntry = (PriorityEntry)object;
            // ContentEquality.areEqual compares the boxed stream types by value rather than by
            // reference.
            if (!ContentEquality.areEqual(this.streamType, priorityEntry.streamType)) {
                return false;
            }
            if (this.untilMillis != priorityEntry.untilMillis) {
                return false;
            }
            if (this.priorityVoice != priorityEntry.priorityVoice) {
                return false;
            }
        }
        return true;
    }

    public final String toString() {
        return "Entry(streamType=" + this.streamType + ", untilMillis=" + this.untilMillis + ", priorityVoice=" + this.priorityVoice + ")";
    }
}
