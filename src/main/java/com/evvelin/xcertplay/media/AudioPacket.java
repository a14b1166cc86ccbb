/*
 * Record for one received audio packet: payload bytes, a sample value, an arrival time in
 * nanoseconds and a generation number, plus a mutable marked flag.
 */
package com.evvelin.xcertplay.media;

import java.util.Arrays;

public final class AudioPacket {
    /**
     * Left out of equals, hashCode and toString, so setting it does not change how the packet
     * compares or hashes.
     */
    public boolean marked;
    public final byte[] payload;
    public final int sample;
    public final long arrivedNs;
    public final int generation;

    public AudioPacket(long arrivedNs, byte[] payload, int sample, int generation) {
        this.payload = payload;
        this.sample = sample;
        this.arrivedNs = arrivedNs;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AudioPacket) {
                AudioPacket other = (AudioPacket) o;
                if (payload.equals(other.payload) && sample == other.sample && arrivedNs == other.arrivedNs
                        && generation == other.generation) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the payload by content, then chains the other fields with multiplier 31. For
        // example, two packets differing only by 1 in generation get hashes differing by 1.
        int result = Arrays.hashCode(payload) * 31;
        result = (Integer.hashCode(sample) + result) * 31;
        result = (result + Long.hashCode(arrivedNs)) * 31;
        return Integer.hashCode(generation) + result;
    }

    @Override
    public final String toString() {
        // Prints the payload as a bracketed list of signed byte values under the label rtp.
        String rtp = Arrays.toString(payload);
        return "AudioPacket(rtp=" + rtp + ", sample=" + sample + ", arrivedNs=" + arrivedNs + ", generation=" + generation
                + ")";
    }
}
