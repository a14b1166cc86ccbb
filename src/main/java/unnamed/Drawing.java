package unnamed;

/**
 * The effects a liquid-glass surface applies to its backdrop.
 */
public final class Drawing {
    public static void blur(DrawScope scope, float radius) {
        scope.blurRadius = radius;
    }

    /** Lens refraction of the height and amount given (pixels); mask is kept for the caller's form. */
    public static void drawRipple(DrawScope scope, float height, float amount, int mask) {
        scope.lensHeight = height;
        scope.lensAmount = amount;
    }
}
