/*
 * Pairs a stream type with Android AudioAttributes and a mutable volume, and gives value-style
 * equals, hashCode and toString over all three fields. Volume starts at full (1.0f) and can be set
 * afterwards, which also changes equality and the hash.
 */
package com.evvelin.xcertplay.media;

import android.media.AudioAttributes;

import unnamed.ContentEquality;

/**
 * A channel with its audio attributes and the volume applied to it.
 */
public final class ChannelVolume {
    public final StreamType streamType;
    public final AudioAttributes audioAttributes;
    public float volume;

    /**
     * Both arguments are checked for null with getClass, which throws NullPointerException before
     * any field is set.
     */
    public ChannelVolume(StreamType streamType, AudioAttributes audioAttributes) {
        streamType.getClass();
        audioAttributes.getClass();
        this.streamType = streamType;
        this.audioAttributes = audioAttributes;
        this.volume = 1.0f;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof ChannelVolume)) {
                return false;
            }
            ChannelVolume channelVolume = (ChannelVolume) object;
            if (this.streamType != channelVolume.streamType) {
                return false;
            }
            if (!ContentEquality.areEqual(this.audioAttributes, channelVolume.audioAttributes)) {
                return false;
            }
            // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
            if (Float.compare(this.volume, channelVolume.volume) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Because volume is part of the hash, an instance kept in a hash-based collection must not
     * have its volume changed while it is there.
     */
    public int hashCode() {
        int n = this.streamType.hashCode();
        n = n * 31 + this.audioAttributes.hashCode();
        return n * 31 + Float.hashCode(this.volume);
    }

    /**
     * Prints the label Entry with fields named channel, attributes and appliedVolume, so a new
     * instance shows appliedVolume=1.0.
     */
    public String toString() {
        StreamType streamType = this.streamType;
        AudioAttributes audioAttributes = this.audioAttributes;
        Float f = Float.valueOf(this.volume);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Entry(channel=");
        stringBuilder.append((Object)streamType);
        stringBuilder.append(", attributes=");
        stringBuilder.append(audioAttributes);
        stringBuilder.append(", appliedVolume=");
        stringBuilder.append(f);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
