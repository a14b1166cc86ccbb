package unnamed;

/**
 * Rectangle rounding.
 */
public final class RectMath {
    /** The smallest whole-pixel rectangle holding bounds. */
    public static IntRect4 roundOut(Rect4 bounds) {
        return new IntRect4((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right),
                (int) Math.ceil(bounds.bottom));
    }
}
