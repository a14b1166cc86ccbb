package com.evvelin.xcertplay;

/**
 * Ambient light level (lux) below which the automatic appearance turns dark.
 */
public final class AmbientLightThreshold {
    public static final int DEFAULT_LUX = 30;

    public final int threshold;

    public AmbientLightThreshold() {
        this(DEFAULT_LUX);
    }

    public AmbientLightThreshold(int threshold) {
        this.threshold = threshold;
    }
}
