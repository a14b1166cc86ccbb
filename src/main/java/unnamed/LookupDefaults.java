package unnamed;

/**
 * What a detached modifier node gets instead of a lookup: nothing.
 */
public final class LookupDefaults {
    public static final Object fallback = null;
}
