package unnamed;

/**
 * Fills the shape.
 */
public final class SolidFill extends StrokeStyle {
    public static final SolidFill INSTANCE = new SolidFill();
}
