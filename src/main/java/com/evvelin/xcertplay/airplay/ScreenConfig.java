package com.evvelin.xcertplay.airplay;

import java.util.List;

import unnamed.ContentEquality;

/**
 * One display offered to the phone: its pixel and physical size, frame rate, input device, safe
 * areas, view areas and initial URL. Constructor and copy masks number the fields in this order:
 * width 0, height 1, physicalWidth 2, physicalHeight 3, fps 4, primaryInputDevice 5, features 6,
 * safeArea 7, initialUrl 8, defaultSafeArea 9, viewAreas 10, initialViewArea 11,
 * omitViewAreaSafeArea 12, drawUiOutsideSafeArea 13, cornerMasksValue 14, cornerMasksEnabled 15.
 */
public final class ScreenConfig {
    public final int width;
    public final int height;
    public final Integer physicalWidth;
    public final Integer physicalHeight;
    public final int fps;
    public final int primaryInputDevice;
    public final Integer features;
    public final DisplayRegion safeArea;
    public final String initialUrl;
    public final DisplayRegion defaultSafeArea;
    public final List viewAreas;
    public final int initialViewArea;
    public final boolean omitViewAreaSafeArea;
    public final Boolean drawUiOutsideSafeArea;
    public final Boolean cornerMasksValue;
    public final boolean cornerMasksEnabled;

    public ScreenConfig(int width, int height, Integer physicalWidth, Integer physicalHeight, int fps, int primaryInputDevice,
                        Integer features, DisplayRegion safeArea, String initialUrl, DisplayRegion defaultSafeArea, List viewAreas,
                        int initialViewArea, boolean omitViewAreaSafeArea, Boolean drawUiOutsideSafeArea, Boolean cornerMasksValue,
                        boolean cornerMasksEnabled) {
        this.width = width;
        this.height = height;
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
        this.fps = fps;
        this.primaryInputDevice = primaryInputDevice;
        this.features = features;
        this.safeArea = safeArea;
        this.initialUrl = initialUrl;
        this.defaultSafeArea = defaultSafeArea;
        this.viewAreas = viewAreas;
        this.initialViewArea = initialViewArea;
        this.omitViewAreaSafeArea = omitViewAreaSafeArea;
        this.drawUiOutsideSafeArea = drawUiOutsideSafeArea;
        this.cornerMasksValue = cornerMasksValue;
        this.cornerMasksEnabled = cornerMasksEnabled;
    }

    /** A set mask bit replaces the given value by its default: null, 0 or false. */
    public ScreenConfig(int width, int height, Integer physicalWidth, Integer physicalHeight, int fps, int primaryInputDevice,
                        DisplayRegion safeArea, String initialUrl, int mask) {
        this((mask & 1) != 0 ? 0 : width, (mask & 2) != 0 ? 0 : height, (mask & 4) != 0 ? null : physicalWidth,
                (mask & 8) != 0 ? null : physicalHeight, (mask & 16) != 0 ? 30 : fps, (mask & 32) != 0 ? 0 : primaryInputDevice,
                null, (mask & 128) != 0 ? null : safeArea, (mask & 256) != 0 ? null : initialUrl, null, null, 0, false, null, null, false);
    }

    /** A copy where each set mask bit keeps the field of config instead of the given value. */
    public static ScreenConfig copyWith(ScreenConfig config, int width, int height, Integer physicalWidth, Integer physicalHeight,
                                        Integer features, DisplayRegion safeArea, String initialUrl, DisplayRegion defaultSafeArea,
                                        int initialViewArea, List viewAreas, boolean omitViewAreaSafeArea, boolean cornerMasksEnabled,
                                        int mask) {
        return new ScreenConfig((mask & 1) != 0 ? config.width : width, (mask & 2) != 0 ? config.height : height,
                (mask & 4) != 0 ? config.physicalWidth : physicalWidth, (mask & 8) != 0 ? config.physicalHeight : physicalHeight,
                config.fps, config.primaryInputDevice, (mask & 64) != 0 ? config.features : features,
                (mask & 128) != 0 ? config.safeArea : safeArea, (mask & 256) != 0 ? config.initialUrl : initialUrl,
                (mask & 512) != 0 ? config.defaultSafeArea : defaultSafeArea, (mask & 1024) != 0 ? config.viewAreas : viewAreas,
                (mask & 2048) != 0 ? config.initialViewArea : initialViewArea,
                (mask & 4096) != 0 ? config.omitViewAreaSafeArea : omitViewAreaSafeArea, config.drawUiOutsideSafeArea,
                config.cornerMasksValue, (mask & 32768) != 0 ? config.cornerMasksEnabled : cornerMasksEnabled);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScreenConfig)) return false;
        ScreenConfig that = (ScreenConfig) other;
        return width == that.width && height == that.height && ContentEquality.areEqual(physicalWidth, that.physicalWidth)
                && ContentEquality.areEqual(physicalHeight, that.physicalHeight) && fps == that.fps
                && primaryInputDevice == that.primaryInputDevice && ContentEquality.areEqual(features, that.features)
                && ContentEquality.areEqual(safeArea, that.safeArea) && ContentEquality.areEqual(initialUrl, that.initialUrl)
                && ContentEquality.areEqual(defaultSafeArea, that.defaultSafeArea) && ContentEquality.areEqual(viewAreas, that.viewAreas)
                && initialViewArea == that.initialViewArea && omitViewAreaSafeArea == that.omitViewAreaSafeArea
                && ContentEquality.areEqual(drawUiOutsideSafeArea, that.drawUiOutsideSafeArea)
                && ContentEquality.areEqual(cornerMasksValue, that.cornerMasksValue) && cornerMasksEnabled == that.cornerMasksEnabled;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{width, height, physicalWidth, physicalHeight, fps, primaryInputDevice, features,
                safeArea, initialUrl, defaultSafeArea, viewAreas, initialViewArea, omitViewAreaSafeArea, drawUiOutsideSafeArea,
                cornerMasksValue, cornerMasksEnabled});
    }

    @Override
    public String toString() {
        return "ScreenConfig(width=" + width + ", height=" + height + ", physicalWidth=" + physicalWidth + ", physicalHeight="
                + physicalHeight + ", fps=" + fps + ", safeArea=" + safeArea + ", initialUrl=" + initialUrl + ", viewAreas=" + viewAreas + ")";
    }
}
