/*
 * Holds a decoder name with its list of types. Equality and hashing cover both fields, so two
 * instances with equal names and equal lists compare equal.
 */
package com.evvelin.xcertplay;

import java.util.List;

public final class VideoDecoderInfo {
    public final String name;
    public final List types;

    public VideoDecoderInfo(String name, List types) {
        this.name = name;
        this.types = types;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof VideoDecoderInfo) {
            VideoDecoderInfo that = (VideoDecoderInfo) other;
            if (this.name.equals(that.name) && this.types.equals(that.types)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × name hash + types hash, which is consistent with equals. A null name or
        // list makes equals and hashCode throw NullPointerException.
        return this.types.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "VideoDecoderInfo(name=" + this.name + ", types=" + this.types + ")";
    }
}
