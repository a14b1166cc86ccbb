package unnamed;

import android.graphics.Color;

/**
 * Colour arithmetic on Android (int ARGB) and packed colours.
 */
public final class ColorMath {
    /** from moved toward to by fraction (0 gives from, 1 gives to), channel by channel. */
    public static int blend(float fraction, int from, int to) {
        float keep = 1.0F - fraction;
        int a = Math.round(Color.alpha(from) * keep + Color.alpha(to) * fraction);
        int r = Math.round(Color.red(from) * keep + Color.red(to) * fraction);
        int g = Math.round(Color.green(from) * keep + Color.green(to) * fraction);
        int b = Math.round(Color.blue(from) * keep + Color.blue(to) * fraction);
        return Color.argb(a, r, g, b);
    }

    /** The relative luminance (0 black .. 1 white). */
    public static double luminance(int color) {
        return Color.luminance(color);
    }

    /** The contrast ratio of two colours, times 100. */
    public static int contrast(int foreground, int background) {
        double a = luminance(foreground) + 0.05;
        double b = luminance(background) + 0.05;
        return (int) Math.round(Math.max(a, b) / Math.min(a, b) * 100.0);
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** Two hex digits of a channel (0..255). */
    public static String toHexByte(int value) {
        return String.format("%02X", value & 0xFF);
    }

    /** Hue (0..360), saturation and value (0..1) of a packed colour. */
    public static ValueTriple toComponents(long color) {
        float[] hsv = new float[3];
        Color.colorToHSV((int) (color >>> 32), hsv);
        return new ValueTriple(hsv[0], hsv[1], hsv[2]);
    }

    /** The opaque packed colour of hue, saturation and value. */
    public static long fromComponents(float hue, float saturation, float value) {
        return ((long) Color.HSVToColor(new float[]{hue, saturation, value})) << 32;
    }
}
