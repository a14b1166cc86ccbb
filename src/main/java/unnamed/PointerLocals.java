package unnamed;

/**
 * The composition local holding the pointer handler of the nodes below it; none by default.
 */
public final class PointerLocals {
    public static final ProvidableLocal HANDLER = new ProvidableLocal(1, null);
}
