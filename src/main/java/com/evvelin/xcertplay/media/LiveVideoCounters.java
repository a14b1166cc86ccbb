/*
 * Immutable set of seven video counters: received and rendered counts, decode time in nanoseconds
 * with its sample count, a byte count, a received-on-screen count and an on-screen output flag.
 * Equality, hash and text cover every field.
 */
package com.evvelin.xcertplay.media;

import unnamed.LogFormat;

public final class LiveVideoCounters {
    public final long received;
    public final long rendered;
    public final long decodeNanos;
    public final long decodeSamples;
    public final long bytes;
    public final long receivedOnScreen;
    public final boolean outputOnScreen;

    /**
     * All values are stored as given with no range checks, so negative counts pass through
     * unchanged.
     */
    public LiveVideoCounters(long received, long rendered, long decodeNanos, long decodeSamples, long bytes, long receivedOnScreen, boolean outputOnScreen) {
        this.received = received;
        this.rendered = rendered;
        this.decodeNanos = decodeNanos;
        this.decodeSamples = decodeSamples;
        this.bytes = bytes;
        this.receivedOnScreen = receivedOnScreen;
        this.outputOnScreen = outputOnScreen;
    }

    /**
     * Starts from received's hash times 31 and folds in the next five longs with multiplier 31. It
     * then adds the flag's hash, which is 1231 for true and 1237 for false.
     */
    public final int hashCode() {
        int n = Long.hashCode(this.received) * 31;
        n = LogFormat.hashWith(n, 31, this.rendered);
        n = LogFormat.hashWith(n, 31, this.decodeNanos);
        n = LogFormat.hashWith(n, 31, this.decodeSamples);
        n = LogFormat.hashWith(n, 31, this.bytes);
        n = LogFormat.hashWith(n, 31, this.receivedOnScreen);
        return Boolean.hashCode(this.outputOnScreen) + n;
    }

    /**
     * wrapBuilder and appendFields each write a value plus the next label. The text therefore
     * reads received, rendered, decodeNanos, decodeSamples, bytes, receivedOnScreen,
     * outputOnScreen.
     */
    public final String toString() {
        StringBuilder stringBuilder = LogFormat.wrapBuilder(this.received, "LiveVideoCounters(received=", ", rendered=");
        stringBuilder.append(this.rendered);
        LogFormat.appendFields(stringBuilder, ", decodeNanos=", this.decodeNanos, ", decodeSamples=");
        stringBuilder.append(this.decodeSamples);
        LogFormat.appendFields(stringBuilder, ", bytes=", this.bytes, ", receivedOnScreen=");
        stringBuilder.append(this.receivedOnScreen);
        stringBuilder.append(", outputOnScreen=");
        stringBuilder.append(this.outputOnScreen);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Compares the six long fields with == and then the flag, returning false at the first
     * mismatch.
     */
    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof LiveVideoCounters)) {
                return false;
            }
            LiveVideoCounters liveVideoCounters = (LiveVideoCounters)object;
            if (this.received != liveVideoCounters.received) {
                return false;
            }
            if (this.rendered != liveVideoCounters.rendered) {
                return false;
            }
            if (this.decodeNanos != liveVideoCounters.decodeNanos) {
                return false;
            }
            if (this.decodeSamples != liveVideoCounters.decodeSamples) {
                return false;
            }
            if (this.bytes != liveVideoCounters.bytes) {
                return false;
            }
            if (this.receivedOnScreen != liveVideoCounters.receivedOnScreen) {
                return false;
            }
            if (this.outputOnScreen != liveVideoCounters.outputOnScreen) {
                return false;
            }
        }
        return true;
    }
}
