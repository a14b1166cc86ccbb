package unnamed;

import android.graphics.RadialGradient;
import android.graphics.Shader;
import java.util.List;

/**
 * Gradient brushes.
 */
public final class BrushFactory {
    /** From the top left corner to the bottom right one of the area. */
    public static mk2 linearGradient(List colors) {
        long infinite = Float.floatToRawIntBits(Float.POSITIVE_INFINITY) & 0xFFFFFFFFL;
        return new GradientBrush(0L, (infinite << 32) | infinite, colors);
    }

    /** Centred on center (float bits, x high) with the stops given; mask 8 leaves the tile mode at clamp. */
    public static mk2 radialGradient(ColorStop[] stops, long center, float radius, int mask) {
        int[] colors = new int[stops.length];
        float[] positions = new float[stops.length];
        for (int i = 0; i < stops.length; i++) {
            colors[i] = (int) (stops[i].color.packed >>> 32);
            positions[i] = stops[i].position;
        }
        Shader shader = new RadialGradient(Float.intBitsToFloat((int) (center >> 32)), Float.intBitsToFloat((int) center),
                Math.max(radius, 0.01F), colors, positions, Shader.TileMode.CLAMP);
        return new StaticShaderBrush(shader);
    }

    /** The ARGB ints of a list of ColorValue. */
    public static int[] argb(List colors) {
        int[] argb = new int[colors.size()];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (int) (((ColorValue) colors.get(i)).packed >>> 32);
        }
        return argb;
    }
}
