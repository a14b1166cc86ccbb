package com.evvelin.xcertplay;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import unnamed.Pair3;
import unnamed.UnaryFunction;

/**
 * Gives the car-screen scale pair for an orientation while split screen is in use, and null
 * otherwise.
 */
public final class SplitScreenSizer implements UnaryFunction {
    public final CarPlayHostActivity activity;
    public final boolean embedded;
    public final Pair3 portraitSize;
    public final Pair3 landscapeSize;
    public final int width;
    public final int height;
    public final int topInset;
    public final int bottomInset;
    public final int gap;

    public SplitScreenSizer(CarPlayHostActivity activity, boolean embedded, Pair3 portraitSize, Pair3 landscapeSize, int width, int height, int topInset, int bottomInset, int gap) {
        this.activity = activity;
        this.embedded = embedded;
        this.portraitSize = portraitSize;
        this.landscapeSize = landscapeSize;
        this.width = width;
        this.height = height;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.gap = gap;
    }

    @Override
    public final Object invoke(Object portrait) {
        boolean isPortrait = ((Boolean) portrait).booleanValue();
        // Split screen is on by default only when FiskerCanReader reports itself available. It is
        // skipped while embedded or while reconnectOnResize is set, and the result is then null.
        if (this.activity.getSharedPreferences("diplay_split_screen", 0).getBoolean("enabled", FiskerCanReader.INSTANCE.isAvailable()) && !this.embedded && !this.activity.reconnectOnResize) {
            Pair3 carSize = isPortrait ? this.portraitSize : this.landscapeSize;
            // Starting fraction with a 0.5 split. This may be null, in which case the fallback
            // below gives half of the main axis.
            Pair3 saved = ColorSchemes.splitFraction(isPortrait, this.width, this.height, this.topInset, this.bottomInset, this.gap, 0.5f);
            String stashKey = isPortrait ? "portrait" : "landscape";
            float savedWidth = this.activity.getSharedPreferences("diplay_split_screen", 0).getFloat(stashKey.concat("_screen_width"), 0.0f);
            float savedHeight = this.activity.getSharedPreferences("diplay_split_screen", 0).getFloat(stashKey.concat("_screen_height"), 0.0f);
            // A stored fraction is only used when it is in range and covers at least 75% along the main axis.
            boolean hasSavedFraction = (isPortrait ? savedWidth : savedHeight) >= 0.75f && 0.1f <= savedWidth && savedWidth <= 1.0f && 0.1f <= savedHeight && savedHeight <= 1.0f;
            if (hasSavedFraction) {
                saved = new Pair3(Float.valueOf(savedWidth), Float.valueOf(savedHeight));
            } else if (saved == null) {
                if (isPortrait) {
                    saved = new Pair3(Float.valueOf(1.0f), Float.valueOf(0.5f));
                } else {
                    saved = new Pair3(Float.valueOf(0.5f), Float.valueOf(1.0f));
                }
            }
            int available = this.width;
            int alongAxis = this.height;
            int targetAlong = ((Number) carSize.first).intValue();
            int targetAcross = ((Number) carSize.second).intValue();
            // Any non-positive size returns the unscaled fraction, which also avoids dividing by
            // zero below.
            if (available <= 0 || alongAxis <= 0 || targetAlong <= 0 || targetAcross <= 0) {
                return saved;
            }
            // Rescale the fraction to the car's size, capped at the full screen.
            float scaledAlong = (((Number) saved.first).floatValue() * available) / targetAlong;
            Float widthScale = scaledAlong > 1.0f ? Float.valueOf(1.0f) : Float.valueOf(scaledAlong);
            float scaledAcross = (((Number) saved.second).floatValue() * alongAxis) / targetAcross;
            Float heightScale = scaledAcross > 1.0f ? Float.valueOf(1.0f) : Float.valueOf(scaledAcross);
            return new Pair3(widthScale, heightScale);
        }
        return null;
    }
}
