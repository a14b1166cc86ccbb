package unnamed;

/**
 * Marker values of the array-backed collections.
 */
public final class Sentinels {
    /** Stands in a value slot whose entry was removed. */
    public static final Object DELETED = new Object();
}
