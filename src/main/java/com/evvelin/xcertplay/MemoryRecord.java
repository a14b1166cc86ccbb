/*
 * Holds one memory sample as an immutable value: a timestamp, three int codes and two sizes.
 * Equality and hashing both use all six fields.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class MemoryRecord {
    public final long timestampMillis;
    public final int reason;
    public final int status;
    public final int importance;
    public final long pssKiB;
    public final long rssKiB;

    public MemoryRecord(long timestampMillis, int reason, int status, int importance, long pssKiB, long rssKiB) {
        this.timestampMillis = timestampMillis;
        this.reason = reason;
        this.status = status;
        this.importance = importance;
        this.pssKiB = pssKiB;
        this.rssKiB = rssKiB;
    }

    final public String toString() {
        return "Record(timestampMillis=" + this.timestampMillis + ", reason=" + this.reason + ", status=" + this.status + ", importance=" + this.importance + ", pssKiB=" + this.pssKiB + ", rssKiB=" + this.rssKiB + ")";
    }

    /**
     * Folds all six fields in declaration order with multiplier 31, starting from timestampMillis
     * × 31 and adding rssKiB last. Records that are equal by equals therefore get the same hash.
     */
    final public int hashCode() {
        return LogFormat.hashWith(LogFormat.hashStep(this.importance, LogFormat.hashStep(this.status, LogFormat.hashStep(this.reason, Long.hashCode(this.timestampMillis) * 31, 31), 31), 31), 31, this.pssKiB) + Long.hashCode(this.rssKiB);
    }

    /**
     * The same instance matches at once; otherwise the other object must be a MemoryRecord whose
     * six fields are all equal.
     */
    final public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MemoryRecord) {
                MemoryRecord record = (MemoryRecord) obj;
                if (this.timestampMillis == record.timestampMillis && this.reason == record.reason && this.status == record.status && this.importance == record.importance && this.pssKiB == record.pssKiB && this.rssKiB == record.rssKiB) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
