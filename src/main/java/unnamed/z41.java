package unnamed;

/**
 * The job of a running worker.
 */
public final class z41 {
}
