package unnamed;

/**
 * Holds the main coroutine dispatcher context.
 */
public final class mb0 {
    public static final h80 a = new h80();
}
