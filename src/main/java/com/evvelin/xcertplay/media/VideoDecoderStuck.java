/*
 * Immutable report of a video decoder that stopped making progress: stream type, codec and codec
 * name, phase and step text, time stuck, a RecoveryStatus, a configuring flag, an attempt number
 * and two more flags. Equality, hash and text cover all eleven fields. The hash and text also
 * carry a fixed attempts value that is not a field.
 */
package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.airplay.VideoCodec;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class VideoDecoderStuck {
    public final int streamType;
    public final VideoCodec codec;
    public final String phase;
    public final String codecName;
    public final long stuckMillis;
    public final String step;
    public final RecoveryStatus health;
    public final boolean configuring;
    public final int attempt;
    public final boolean softwareStuck;
    public final boolean afterMediaRestart;

    /**
     * codec, codecName and health are null-checked with getClass. phase and step may be null.
     */
    public VideoDecoderStuck(
        int streamType, VideoCodec codec, String phase, String codecName, long stuckMillis,
        String step, RecoveryStatus health, boolean configuring, int attempt,
        boolean softwareStuck, boolean afterMediaRestart
    ) {
            codec.getClass();
            codecName.getClass();
            health.getClass();
            this.streamType = streamType;
            this.codec = codec;
            this.phase = phase;
            this.codecName = codecName;
            this.stuckMillis = stuckMillis;
            this.step = step;
            this.health = health;
            this.configuring = configuring;
            this.attempt = attempt;
            this.softwareStuck = softwareStuck;
            this.afterMediaRestart = afterMediaRestart;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof VideoDecoderStuck) {
                VideoDecoderStuck videoDecoderStuck = (VideoDecoderStuck) object;
                // The enum fields codec and health compare by identity, the strings through
                // ContentEquality.areEqual and the primitives with ==. All eleven must match.
                if (this.streamType == videoDecoderStuck.streamType && this.codec == videoDecoderStuck.codec && ContentEquality.areEqual(this.phase, videoDecoderStuck.phase) && ContentEquality.areEqual(this.codecName, videoDecoderStuck.codecName) && this.stuckMillis == videoDecoderStuck.stuckMillis && ContentEquality.areEqual(this.step, videoDecoderStuck.step) && this.health == videoDecoderStuck.health && this.configuring == videoDecoderStuck.configuring && this.attempt == videoDecoderStuck.attempt && this.softwareStuck == videoDecoderStuck.softwareStuck && this.afterMediaRestart == videoDecoderStuck.afterMediaRestart) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with multiplier 31. The hashWith calls are nested, so
     * the innermost call runs first.
     */
    public int hashCode() {
        int n = Integer.hashCode(this.streamType) * 31;
        n = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith((this.codec.hashCode() + n) * 31, 31, this.phase), 31, this.codecName), 31, this.stuckMillis), 31, this.step);
        n = LogFormat.hashWith((this.health.hashCode() + n) * 31, 31, this.configuring);
        // the attempts count is always 1
        n = LogFormat.hashWith(LogFormat.mixInt(1, LogFormat.mixInt(this.attempt, n, 31), 31), 31, this.softwareStuck);
        return n + Boolean.hashCode(this.afterMediaRestart);
    }

    /**
     * The text follows field order and puts attempts=1 right after attempt, for example attempt=2,
     * attempts=1, softwareStuck=false.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("VideoDecoderStuck(streamType=");
        stringBuilder.append(this.streamType);
        stringBuilder.append(", codec=");
        stringBuilder.append((Object)this.codec);
        stringBuilder.append(", phase=");
        // One call appends phase, the codecName label and value, and the stuckMillis label.
        LogFormat.appendFields(stringBuilder, this.phase, ", codecName=", this.codecName, ", stuckMillis=");
        stringBuilder.append(this.stuckMillis);
        stringBuilder.append(", step=");
        stringBuilder.append(this.step);
        stringBuilder.append(", health=");
        stringBuilder.append((Object)this.health);
        stringBuilder.append(", configuring=");
        stringBuilder.append(this.configuring);
        stringBuilder.append(", attempt=");
        stringBuilder.append(this.attempt);
        stringBuilder.append(", attempts=1, softwareStuck=");
        stringBuilder.append(this.softwareStuck);
        stringBuilder.append(", afterMediaRestart=");
        stringBuilder.append(this.afterMediaRestart);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
