package unnamed;

import java.util.Locale;

/**
 * A colour packed in a long: ARGB in the high 32 bits (the sRGB form this app uses).
 */
public final class ColorValue {
    public static final long DEFAULT_COLOR = 16L;
    public static final long TRANSPARENT = 0L;
    public static final long BLACK = 0xFF000000L << 32;
    public static final int PAINT_COLOR = 0xFF000000;
    public static final int marker = 0;
    public final long packed;

    public ColorValue(long packed) {
        this.packed = packed;
    }

    public static float alphaOf(long color) {
        return ((color >>> 56) & 0xFF) / 255.0F;
    }

    public static float redOf(long color) {
        return ((color >>> 48) & 0xFF) / 255.0F;
    }

    public static float greenOf(long color) {
        return ((color >>> 40) & 0xFF) / 255.0F;
    }

    public static float blueOf(long color) {
        return ((color >>> 32) & 0xFF) / 255.0F;
    }

    /** The same colour with the alpha given (0..1). */
    public static long withAlpha(long color, float alpha) {
        long a = Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F);
        return (color & 0x00FFFFFFFFFFFFFFL) | (a << 56);
    }

    public static String formatColor(long color) {
        return String.format(Locale.ROOT, "Color(%s, %s, %s, %s, sRGB IEC61966-2.1)",
                redOf(color), greenOf(color), blueOf(color), alphaOf(color));
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ColorValue && ((ColorValue) other).packed == this.packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        return formatColor(this.packed);
    }
}
