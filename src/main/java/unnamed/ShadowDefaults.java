package unnamed;

/**
 * The default shadow colour: opaque black, packed.
 */
public final class ShadowDefaults {
    public static final long COLOR = 0xFF000000L << 32;
}
