package com.evvelin.xcertplay.airplay;

import unnamed.MathUtils;

/** The physical display size setting: its default basis and the millimetre steps. */
public final class DataKey {
    public static final AirPlaySession session = AirPlaySession.WIDTH;

    /** Clamped to 100..400 and rounded to the nearest multiple of 5: 103 gives 105, 102 gives 100. */
    public static int roundToStep(int millimeters) {
        return (MathUtils.clamp(millimeters, 100, 400) - 98) / 5 * 5 + 100;
    }
}
