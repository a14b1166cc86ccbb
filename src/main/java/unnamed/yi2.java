package unnamed;

/**
 * The delegated properties of the semantics receiver (none are read through it here).
 */
public final class yi2 {
    public static final q51[] a = new q51[0];
}
