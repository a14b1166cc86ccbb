package unnamed;

import android.graphics.Color;

/**
 * Colour conversions.
 */
public final class mt {
    /** Writes the colour's hue (0-360), saturation and lightness (0-1) into hsl. */
    public static void d(int color, float[] hsl) {
        float r = Color.red(color) / 255.0f;
        float g = Color.green(color) / 255.0f;
        float b = Color.blue(color) / 255.0f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        float l = (max + min) / 2.0f;
        float h;
        float s;
        if (max == min) {
            h = 0.0f;
            s = 0.0f;
        } else {
            if (max == r) {
                h = ((g - b) / delta) % 6.0f;
            } else if (max == g) {
                h = ((b - r) / delta) + 2.0f;
            } else {
                h = ((r - g) / delta) + 4.0f;
            }
            s = delta / (1.0f - Math.abs(2.0f * l - 1.0f));
        }
        h = (h * 60.0f) % 360.0f;
        if (h < 0.0f) {
            h += 360.0f;
        }
        hsl[0] = Math.max(0.0f, Math.min(h, 360.0f));
        hsl[1] = Math.max(0.0f, Math.min(s, 1.0f));
        hsl[2] = Math.max(0.0f, Math.min(l, 1.0f));
    }
}
