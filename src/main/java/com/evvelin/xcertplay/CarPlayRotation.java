package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Rotating the CarPlay picture ("diplay_carplay_rotation": enabled, and the picture mode stored by
 * name under "picture").
 */
public final class CarPlayRotation {
    public static final CarPlayRotation INSTANCE = new CarPlayRotation();

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("diplay_carplay_rotation", 0).getBoolean("enabled", false);
    }

    /**
     * The stored mode, or the first one when none or an unknown name is stored.
     */
    public static RotationOption getPictureMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("diplay_carplay_rotation", 0);
        String name = prefs.getString("picture", null);
        for (RotationOption option : RotationOption.values()) {
            if (option.name().equals(name)) {
                return option;
            }
        }
        return RotationOption.values()[0];
    }
}
