/*
 * Record for one received frame: the nalus bytes, sender and arrival times passed in, and a
 * receivedNs read from System.nanoTime at construction.
 */
package com.evvelin.xcertplay.media;

import java.util.Arrays;

public final class Frame implements ParkingCallback {
    public final byte[] nalus;
    public final long receivedNs;
    public final long senderNanos;
    public final long arrivalNanos;

    public Frame(byte[] nalus, long senderNanos, long arrivalNanos) {
        // receivedNs is a monotonic reading, useful only for elapsed time within this process. Two
        // frames built from the same arguments get different values, so they are unequal.
        long nanoTime = System.nanoTime();
        this.nalus = nalus;
        receivedNs = nanoTime;
        this.senderNanos = senderNanos;
        this.arrivalNanos = arrivalNanos;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Frame) {
                Frame other = (Frame) o;
                if (nalus.equals(other.nalus) && receivedNs == other.receivedNs && senderNanos == other.senderNanos
                        && arrivalNanos == other.arrivalNanos) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes nalus by content, then chains the three times with multiplier 31.
        int result = Arrays.hashCode(nalus) * 31;
        result = (result + Long.hashCode(receivedNs)) * 31;
        result = (result + Long.hashCode(senderNanos)) * 31;
        return Long.hashCode(arrivalNanos) + result;
    }

    @Override
    public final String toString() {
        return "Frame(nalus=" + Arrays.toString(nalus) + ", receivedNs=" + receivedNs + ", senderNanos=" + senderNanos
                + ", arrivalNanos=" + arrivalNanos + ")";
    }
}
