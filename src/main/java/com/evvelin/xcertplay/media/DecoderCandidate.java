/*
 * Holds one immutable decoder entry and gives it value equality, so two candidates built from the
 * same four fields compare equal and hash alike. This lets them be compared or stored in
 * hash-based collections by content rather than identity.
 */
package com.evvelin.xcertplay.media;

import unnamed.LogFormat;

/**
 * One decoder in the ordered try-list: the codec name and whether it is a
 * hardware decoder, an alias and low-latency capable.
 */
public final class DecoderCandidate {
    public final String name;
    public final boolean hardware;
    public final boolean alias;
    public final boolean lowLatency;

    public DecoderCandidate(String name, boolean hardware, boolean alias, boolean lowLatency) {
        this.name = name;
        this.hardware = hardware;
        this.alias = alias;
        this.lowLatency = lowLatency;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DecoderCandidate)) {
            return false;
        }
        DecoderCandidate decoderCandidate = (DecoderCandidate) object;
        // The name is dereferenced directly, so a candidate with a null name throws
        // NullPointerException here and in hashCode.
        if (!this.name.equals(decoderCandidate.name)) {
            return false;
        }
        if (this.hardware != decoderCandidate.hardware) {
            return false;
        }
        if (this.alias != decoderCandidate.alias) {
            return false;
        }
        return this.lowLatency == decoderCandidate.lowLatency;
    }

    @Override
    public int hashCode() {
        // Name, hardware and alias are folded in through LogFormat.hashWith with multiplier 31,
        // and the lowLatency hash is then added. Boolean.hashCode gives 1231 for true and 1237 for
        // false.
        int n = LogFormat.hashWith(LogFormat.hashWith(this.name.hashCode() * 31, 31, this.hardware), 31, this.alias);
        return Boolean.hashCode(this.lowLatency) + n;
    }

    @Override
    public String toString() {
        return "DecoderCandidate(name=" + this.name + ", hardware=" + this.hardware
                + ", alias=" + this.alias + ", lowLatency=" + this.lowLatency + ')';
    }
}
