package com.evvelin.xcertplay.airplay.vehiclestate;

/** Head-unit volume ranges and the brightness steps the vehicle state tiles use. */
public final class VehicleStateUtils {
    /** Backlight values for brightness steps 0 to 10. */
    public static final int[] brightnessValues = HeadUnitHelper.VOLUME_STEPS;

    /** The stream's range as the head unit reported it, else the category's own. */
    public static VolumeRange rangeFor(VolumeCategory channel) {
        return HeadUnitHelper.stateFor(channel);
    }

    /** A 0 to 100 brightness as a step 0 to 10. */
    public static int brightnessLevel(double brightness) {
        return HeadUnitHelper.toVolumeStep(brightness);
    }

    /** A 0 to 100 % backlight level as its step 0 to 10. */
    public static int brightnessIndex(int level) {
        return HeadUnitHelper.toVolumeStep(level);
    }
}
