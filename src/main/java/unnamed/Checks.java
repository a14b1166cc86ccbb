package unnamed;

/**
 * The companion object of a UI node factory; callers only check that it is loaded.
 */
public final class Checks {
    public static final Checks INSTANCE = new Checks();

    private Checks() {
    }
}
