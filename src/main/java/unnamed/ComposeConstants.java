package unnamed;

/**
 * The view composition strategy of a ComposeView that keeps its composition while it lives.
 */
public final class ComposeConstants {
    public static final Object DEFAULT_STRATEGY = new Object();
}
