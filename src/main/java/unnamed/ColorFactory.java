package unnamed;

/**
 * The packed colour of red, green, blue and alpha (0..1) in a colour space (only sRGB here).
 */
public final class ColorFactory {
    public static long of(float red, float green, float blue, float alpha, int colorSpace) {
        int argb = (channel(alpha) << 24) | (channel(red) << 16) | (channel(green) << 8) | channel(blue);
        return ((long) argb) << 32;
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }
}
