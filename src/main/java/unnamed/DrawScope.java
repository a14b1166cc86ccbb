package unnamed;

/**
 * The effects of a liquid-glass backdrop, set by the effects block of a surface: blur radius and
 * lens refraction (pixels), on a screen of the density given.
 */
public final class DrawScope {
    public final float density;
    public float blurRadius;
    public float lensHeight;
    public float lensAmount;

    public DrawScope(float density) {
        this.density = density;
    }
}
