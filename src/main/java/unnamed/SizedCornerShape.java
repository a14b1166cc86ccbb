package unnamed;

/**
 * Rounded corners of a radius in pixels.
 */
public final class SizedCornerShape extends CornerShape {
    public SizedCornerShape(float radiusPx) {
        super(radiusPx, 1);
    }
}
