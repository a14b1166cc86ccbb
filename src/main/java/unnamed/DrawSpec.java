package unnamed;

/**
 * The highlight rim of a glass surface: its width (dp), blur radius (dp) and style.
 */
public final class DrawSpec {
    public final float width;
    public final float blurRadius;
    public final Object style;

    public DrawSpec(float width, float blurRadius, Object style, int mask) {
        this.width = width;
        this.blurRadius = blurRadius;
        this.style = style;
    }
}
