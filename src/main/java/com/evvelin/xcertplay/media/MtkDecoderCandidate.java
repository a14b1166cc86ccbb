/*
 * Pairs a decoder name with whether its capabilities report the low-latency feature;
 * DecoderCatalog.listDecoders builds it from a name checked with requireNonNull.
 */
package com.evvelin.xcertplay.media;

public final class MtkDecoderCandidate {
    public final String name;
    public final boolean lowLatency;

    public MtkDecoderCandidate(String codecName, boolean supportsLowLatencyByContract) {
        this.name = codecName;
        this.lowLatency = supportsLowLatencyByContract;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MtkDecoderCandidate) {
                MtkDecoderCandidate other = (MtkDecoderCandidate) obj;
                return this.name.equals(other.name) && this.lowLatency == other.lowLatency;
            }
            return false;
        }
        return true;
    }

    /**
     * Computes name hash times 31 plus the boolean's hash, from the same two fields that equals
     * compares; a null name throws in both methods.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.lowLatency) + (this.name.hashCode() * 31);
    }

    public final String toString() {
        return "MtkDecoderCandidate(name=" + this.name + ", lowLatency=" + this.lowLatency + ")";
    }
}
