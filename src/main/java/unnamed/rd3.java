package unnamed;

/**
 * A worker that could not be started.
 */
public final class rd3 extends vd3 {
}
