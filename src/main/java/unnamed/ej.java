package unnamed;

/**
 * A horizontal alignment by bias (-1 start, 0 centre, 1 end).
 */
public final class ej {
    public final float bias;

    public ej(float bias) {
        this.bias = bias;
    }

    /** The offset of an item of size in the space given. */
    public final int a(int size, int space, LayoutDir layoutDirection) {
        float half = (space - size) / 2.0F;
        return Math.round(half * (1.0F + (layoutDirection == LayoutDir.Ltr ? this.bias : -this.bias)));
    }
}
