/*
 * Holds a rectangle as left, top, width and height floats. equals uses Float.compare, so NaN
 * equals NaN and 0.0 differs from -0.0. hashCode uses Float.hashCode, which agrees with equals on
 * these cases.
 */
package com.evvelin.xcertplay.media;

import unnamed.LogFormat;

public final class VideoLayout {
    public final float left;
    public final float top;
    public final float width;
    public final float height;

    public VideoLayout(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final int hashCode() {
        // Builds a 31-multiplier chain over the four fields in declaration order; height is added
        // last without multiplying.
        int hash = Float.hashCode(left) * 31;
        hash = LogFormat.hashFloat(top, hash, 31);
        hash = LogFormat.hashFloat(width, hash, 31);
        return Float.hashCode(height) + hash;
    }

    @Override
    public final String toString() {
        return LogFormat.builderOfFloats("CarPlayVideoLayout(left=", left, ", top=", top, ", width=").append(width)
                .append(", height=").append(height).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoLayout)) {
            return false;
        }
        VideoLayout other = (VideoLayout) o;
        // Fields are checked one by one, returning false at the first one that differs.
        if (Float.compare(left, other.left) != 0) {
            return false;
        }
        if (Float.compare(top, other.top) != 0) {
            return false;
        }
        if (Float.compare(width, other.width) != 0) {
            return false;
        }
        return Float.compare(height, other.height) == 0;
    }
}
