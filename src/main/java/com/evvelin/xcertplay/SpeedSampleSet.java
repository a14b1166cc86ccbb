package com.evvelin.xcertplay;

import android.graphics.Bitmap;

import unnamed.UnaryFunction;

/**
 * Makes a recent app's icon transparent the way the launcher icons are: recoloured for the light
 * mode, near-black faded out otherwise.
 */
public final class SpeedSampleSet implements UnaryFunction {
    public final boolean lightMode;

    public SpeedSampleSet(boolean lightMode) {
        this.lightMode = lightMode;
    }

    public final Object a(Object bitmap) {
        return invoke(bitmap);
    }

    @Override
    public final Object invoke(Object bitmap) {
        return lightMode ? IconCacheRedrawer.__recolorBitmap((Bitmap) bitmap) : IconCacheRedrawer.__darkenBitmap((Bitmap) bitmap);
    }
}
