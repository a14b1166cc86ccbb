package unnamed;

import android.graphics.Color;

/**
 * The packed colour of hue (0..360), saturation, value and alpha (0..1); the colour space is sRGB.
 */
public final class ColorInterpolator {
    public static long interpolate(float hue, float saturation, float value, float alpha, int colorSpace) {
        int rgb = Color.HSVToColor(new float[]{hue, saturation, value});
        int argb = (Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F) << 24) | (rgb & 0x00FFFFFF);
        return ((long) argb) << 32;
    }
}
