package com.evvelin.xcertplay;

import unnamed.Pair3;

/**
 * Split-screen sizes kept in the "diplay_split_screen" preferences: their keys and the default
 * share of the screen (width, height fractions) given to CarPlay.
 */
public final class SplitScreenLayout {
    private SplitScreenLayout() {
    }

    /** Key prefix of one stored size, e.g. "portrait_50_720"; "_width"/"_height" are appended. */
    public static String prefKey(boolean horizontal, float ratio, int dimension) {
        return (horizontal ? "portrait_" : "landscape_") + Math.round(ratio * 100) + "_" + dimension;
    }

    /**
     * ratio of the split axis left after the reserved space and the gap, and the whole other
     * axis; null when nothing is left.
     */
    public static Pair3 defaultSize(boolean horizontal, int dimension, int fixedDimension, int spacing, int reservedWidth, int reservedHeight, float ratio) {
        int free = dimension - spacing - (horizontal ? reservedHeight : reservedWidth);
        if (dimension <= 0 || free <= 0) {
            return null;
        }
        float share = free * ratio / dimension;
        return horizontal ? new Pair3(Float.valueOf(1.0F), Float.valueOf(share)) : new Pair3(Float.valueOf(share), Float.valueOf(1.0F));
    }
}
