package unnamed;

/**
 * A subscription to snapshot state changes.
 */
public final class jj2 {
}
