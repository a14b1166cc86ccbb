package unnamed;

/**
 * The density of the screen the composition is shown on; the composer provides it at the root.
 */
public final class CompositionLocals {
    public static final ProvidableLocal LocalDensity = new ProvidableLocal(1, null);
}
