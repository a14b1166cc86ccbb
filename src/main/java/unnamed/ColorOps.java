package unnamed;

/**
 * Parts of packed colours. Every colour here is sRGB, so the colour space is 0 and converting
 * keeps the colour.
 */
public final class ColorOps {
    public static final int FLAGS = 0;

    public static int colorSpace(long color) {
        return 0;
    }

    public static long convert(long color, int colorSpace) {
        return color;
    }

    public static long withAlpha(long color, float alpha) {
        return ColorValue.withAlpha(color, alpha);
    }

    public static float alpha(long color) {
        return ColorValue.alphaOf(color);
    }

    public static float red(long color) {
        return ColorValue.redOf(color);
    }

    public static float green(long color) {
        return ColorValue.greenOf(color);
    }

    public static float blue(long color) {
        return ColorValue.blueOf(color);
    }
}
