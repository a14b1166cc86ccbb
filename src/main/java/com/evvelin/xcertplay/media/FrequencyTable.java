package com.evvelin.xcertplay.media;

import android.graphics.Color;

import java.util.List;

/** Where a lamp colour sits on the colour wheel: its hue in degrees, how colourful it is, and hue distances. */
public final class FrequencyTable {
    public static final List TABLE = ColorPalette.colors;

    public static double position(int rgb) {
        float[] hsv = new float[3];
        Color.colorToHSV(rgb | 0xFF000000, hsv);
        return hsv[0];
    }

    public static double weight(int rgb) {
        float[] hsv = new float[3];
        Color.colorToHSV(rgb | 0xFF000000, hsv);
        return hsv[1];
    }

    /** The shorter way round the wheel. */
    public static double distance(double a, double b) {
        double d = Math.abs(a - b) % 360.0;
        return Math.min(d, 360.0 - d);
    }
}
