/*
 * Immutable record of a confirmed double press: the physical key, the key it is assigned to, an
 * opaque session object, when it was confirmed, and its interval and trigger delay. equals,
 * hashCode and toString cover all six fields, so equal records hash equal and can serve as map
 * keys or be compared for duplicates.
 */
package com.evvelin.xcertplay;

/** A confirmed Service Siri double-press that is waiting to be triggered. */
public final class PendingDoublePress {
    public final PhysicalWheelKey physicalKey;
    public final ProtocolVersion assignedKey;
    public final Object session;
    /**
     * Millisecond timestamp of confirmation; the clock it comes from is set by the caller.
     */
    public final long confirmedAtMillis;
    public final int intervalMillis;
    public final int triggerDelayMillis;
    public PendingDoublePress(PhysicalWheelKey physicalKey, ProtocolVersion assignedKey, Object session, long confirmedAtMillis, int intervalMillis, int triggerDelayMillis) {
        this.physicalKey = physicalKey;
        this.assignedKey = assignedKey;
        this.session = session;
        this.confirmedAtMillis = confirmedAtMillis;
        this.intervalMillis = intervalMillis;
        this.triggerDelayMillis = triggerDelayMillis;
    }
    /**
     * The three object fields are dereferenced without null checks, so a null key or session
     * throws here.
     */
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PendingDoublePress)) return false;
        PendingDoublePress p = (PendingDoublePress)obj;
        if (!(this.physicalKey.equals(p.physicalKey))) return false;
        if (!(this.assignedKey.equals(p.assignedKey))) return false;
        if (!(this.session.equals(p.session))) return false;
        if (this.confirmedAtMillis != p.confirmedAtMillis) return false;
        if (this.intervalMillis != p.intervalMillis) return false;
        return this.triggerDelayMillis == p.triggerDelayMillis;
    }
    /**
     * Uses the usual 31-multiplier chain. The long is folded as high half XOR low half, like
     * Long.hashCode: 2^32 + 5 folds to 4.
     */
    public final int hashCode() {
        int n = this.physicalKey.hashCode() * 31 + this.assignedKey.hashCode();
        n = n * 31 + this.session.hashCode();
        long l = this.confirmedAtMillis;
        n = n * 31 + (int)(l ^ l >>> 32);
        n = n * 31 + this.intervalMillis;
        return n * 31 + Integer.hashCode(this.triggerDelayMillis);
    }
    /**
     * The label at the start of the text differs from the class name, so searches in logs must use
     * that label.
     */
    public final String toString() {
        String pk = String.valueOf(this.physicalKey);
        String ak = String.valueOf(this.assignedKey);
        String s = String.valueOf(this.session);
        long l = this.confirmedAtMillis;
        String iv = String.valueOf(this.intervalMillis);
        return "PendingServiceSiriDoublePress(physicalKey=" + pk + ", assignedKey=" + ak + ", session=" + s + ", confirmedAtMillis=" + l + ", intervalMillis=" + iv + ", triggerDelayMillis=" + String.valueOf(this.triggerDelayMillis) + ")";
    }
}
