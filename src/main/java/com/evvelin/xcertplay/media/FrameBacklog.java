/*
 * Pairs a count of pending frames with an optional receive time for the newest pending one.
 * Equality and hashing cover both fields.
 */
package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;

public final class FrameBacklog {
    public final int pendingFrames;
    /**
     * May be null when no time is known; equals treats two nulls as equal, and hashCode adds 0 for
     * null.
     */
    public final Long newestPendingReceivedNs;

    public FrameBacklog(int pendingFrames, Long newestPendingReceivedNs) {
        this.pendingFrames = pendingFrames;
        this.newestPendingReceivedNs = newestPendingReceivedNs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FrameBacklog)) {
            return false;
        }
        FrameBacklog other = (FrameBacklog) o;
        if (pendingFrames != other.pendingFrames) {
            return false;
        }
        // Uses a null-tolerant comparison on the boxed Long, so values are compared by number
        // rather than by object identity.
        if (!ContentEquality.areEqual(newestPendingReceivedNs, other.newestPendingReceivedNs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(pendingFrames) * 31;
        return hash + (newestPendingReceivedNs == null ? 0 : newestPendingReceivedNs.hashCode());
    }

    @Override
    public final String toString() {
        return "Backlog(pendingFrames=" + pendingFrames + ", newestPendingReceivedNs=" + newestPendingReceivedNs + ")";
    }
}
