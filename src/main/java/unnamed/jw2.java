package unnamed;

/**
 * The separator between context-menu entries.
 */
public final class jw2 implements xv2 {
    public static final jw2 b = new jw2();
}
