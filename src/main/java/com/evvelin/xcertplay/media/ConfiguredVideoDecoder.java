/*
 * Holds a MediaCodec, its name and the LowLatencyMode paired with it, with equals, hashCode and
 * toString over all three.
 */
package com.evvelin.xcertplay.media;

import android.media.MediaCodec;

import unnamed.LogFormat;

public final class ConfiguredVideoDecoder {
    public final MediaCodec codec;
    public final String codecName;
    public final LowLatencyMode mtkMode;

    public ConfiguredVideoDecoder(MediaCodec codec, String name, LowLatencyMode mode) {
        this.codec = codec;
        this.codecName = name;
        this.mtkMode = mode;
    }

    /**
     * codec and codecName must be non-null, because equals calls their equals methods; mtkMode is
     * compared by identity.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConfiguredVideoDecoder) {
                ConfiguredVideoDecoder other = (ConfiguredVideoDecoder) obj;
                return this.codec.equals(other.codec) && this.codecName.equals(other.codecName) && this.mtkMode == other.mtkMode;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.mtkMode.hashCode() + LogFormat.hashWith(this.codec.hashCode() * 31, 31, this.codecName);
    }

    public final String toString() {
        return "ConfiguredVideoDecoder(codec=" + this.codec + ", codecName=" + this.codecName + ", mtkMode=" + this.mtkMode + ")";
    }
}
