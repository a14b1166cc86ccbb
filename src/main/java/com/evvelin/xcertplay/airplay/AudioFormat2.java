/*
 * Holds an immutable audio stream description: codec, sample rate, channel count, payload type,
 * audio type string and RTP clock rate. Two instances are equal when all six fields match, and the
 * hash and text form are built from the same six fields.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.LogFormat;
import unnamed.ContentEquality;

public final class AudioFormat2 {
    /**
     * Compared by reference in equals, so two formats match only when they hold the same codec
     * instance.
     */
    public final AudioCodec codec;
    public final int sampleRate;
    public final int channels;
    public final int payloadType;
    public final String audioType;
    public final int rtpClockRate;

    public AudioFormat2(AudioCodec audioCodec, int sampleRate, int channels, int payloadType, String audioType, int rtpClockRate) {
        this.codec = audioCodec;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.payloadType = payloadType;
        this.audioType = audioType;
        this.rtpClockRate = rtpClockRate;
    }

    /**
     * Chains the fields in a fixed order through LogFormat.hashStep and hashWith, with 31 as the
     * multiplier, then adds the clock rate's hash, so objects that are equal under equals get
     * equal hashes.
     */
    public final int hashCode() {
        return Integer.hashCode(this.rtpClockRate) + LogFormat.hashWith(LogFormat.hashStep(this.payloadType, LogFormat.hashStep(this.channels, LogFormat.hashStep(this.sampleRate, this.codec.hashCode() * 31, 31), 31), 31), 31, this.audioType);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AudioFormat(codec=");
        sb.append(this.codec);
        sb.append(", sampleRate=");
        sb.append(this.sampleRate);
        sb.append(", channels=");
        // Appends the channels value, the payloadType label and value, and the audioType label in
        // one call, keeping the same field order as the constructor.
        LogFormat.appendFields(sb, this.channels, ", payloadType=", this.payloadType, ", audioType=");
        sb.append(this.audioType);
        sb.append(", rtpClockRate=");
        sb.append(this.rtpClockRate);
        sb.append(")");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioFormat2)) {
            return false;
        }
        AudioFormat2 audioFormat2 = (AudioFormat2) obj;
        // audioType goes through ContentEquality.areEqual rather than a reference check, so
        // separately built strings with the same text still compare equal.
        if (this.codec != audioFormat2.codec || this.sampleRate != audioFormat2.sampleRate || this.channels != audioFormat2.channels || this.payloadType != audioFormat2.payloadType || !ContentEquality.areEqual(this.audioType, audioFormat2.audioType) || this.rtpClockRate != audioFormat2.rtpClockRate) {
            return false;
        }
        return true;
    }
}
