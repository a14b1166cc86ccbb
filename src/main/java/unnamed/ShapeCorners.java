package unnamed;

/**
 * Rounded-corner shapes: DEFAULT_CORNERS rounds fully (a circle or a pill).
 */
public final class ShapeCorners {
    public static final CornerShape DEFAULT_CORNERS = new CornerShape(50.0F, 2);

    public static CornerShape createUniformCorners(float radiusDp) {
        return new CornerShape(radiusDp, 0);
    }
}
