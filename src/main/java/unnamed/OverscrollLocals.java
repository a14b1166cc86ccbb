package unnamed;

/**
 * The overscroll configuration a composition provides; none by default, so no edge effect is made.
 */
public final class OverscrollLocals {
    public static final ProvidableLocal localConfig = new ProvidableLocal(1, null);
}
