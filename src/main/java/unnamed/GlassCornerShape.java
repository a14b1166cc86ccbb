package unnamed;

/**
 * The rounded corners of a liquid-glass panel, of a radius in dp.
 */
public final class GlassCornerShape extends CornerShape {
    public GlassCornerShape(float radiusDp) {
        super(radiusDp, 0);
    }
}
