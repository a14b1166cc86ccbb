package unnamed;

/**
 * The zero vector.
 */
public final class VectorDefaults {
    public static final Vec2 DEFAULT = new Vec2(0.0F, 0.0F);
}
