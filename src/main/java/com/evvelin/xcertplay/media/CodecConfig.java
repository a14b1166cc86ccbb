/*
 * Holds a video codec together with its configuration bytes, with equals, hashCode and toString
 * over both.
 */
package com.evvelin.xcertplay.media;

import java.util.Arrays;

import com.evvelin.xcertplay.airplay.VideoCodec;

import unnamed.ContentEquality;

/**
 * Codec configuration data for a video codec.
 */
public final class CodecConfig implements ParkingCallback {
    public final VideoCodec codec;
    public final byte[] codecData;

    /**
     * A null codec or null data fails at once. The array reference is kept as given, not copied,
     * so later writes to that array change this object's hash and text.
     */
    public CodecConfig(VideoCodec codec, byte[] codecData) {
            codec.getClass();
            codecData.getClass();
            this.codec = codec;
            this.codecData = codecData;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof CodecConfig)) {
                return false;
            }
            CodecConfig config = (CodecConfig)object;
            if (this.codec != config.codec) {
                return false;
            }
            if (!ContentEquality.areEqual(this.codecData, config.codecData)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the array by content with Arrays.hashCode.
     */
    public int hashCode() {
        int n = this.codec.hashCode();
        n = n * 31 + Arrays.hashCode(this.codecData);
        return n;
    }

    /**
     * Arrays.toString prints each byte as a signed number, so bytes 0x01 and 0xFF show as
     * codecData=[1, -1].
     */
    public String toString() {
        String string = Arrays.toString(this.codecData);
        return "Config(codec=" + (Object)((Object)this.codec) + ", codecData=" + string + ")";
    }
}
