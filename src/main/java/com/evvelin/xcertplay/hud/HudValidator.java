package com.evvelin.xcertplay.hud;

import java.util.Set;

import unnamed.Collections2;

/**
 * Limits of the helper protocols: lamp colours 1 to 31, brightness 1 to 6, areas 1 to 3; HUD
 * pictures up to 4096 pixels a side at 80 to 640 dpi.
 */
public final class HudValidator {
    public static final Set allowed = Collections2.toSet(new String[]{"ping", "read", "begin", "apply", "stop", "minimum-stop", "close"});

    public static boolean isValidRange(Snapshot snapshot) {
        return snapshot != null && isColor(snapshot.frontColor) && isColor(snapshot.backColor)
                && isBrightness(snapshot.frontBrightness) && isBrightness(snapshot.backBrightness) && isArea(snapshot.area);
    }

    public static boolean isUsable(Snapshot snapshot) {
        return isValidRange(snapshot);
    }

    public static boolean isValidApply(int area, int color, int brightness) {
        return isArea(area) && isColor(color) && isBrightness(brightness);
    }

    public static boolean isValidSize(int width, int height, int density) {
        return width > 0 && width <= 4096 && height > 0 && height <= 4096 && density >= 80 && density <= 640;
    }

    public static boolean isColor(int value) {
        return value >= 1 && value <= 31;
    }

    public static boolean isBrightness(int value) {
        return value >= 1 && value <= 6;
    }

    public static boolean isArea(int value) {
        return value >= 1 && value <= 3;
    }
}
