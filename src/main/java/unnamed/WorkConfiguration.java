package unnamed;

/**
 * Settings of the work runtime.
 */
public final class WorkConfiguration {
    /** Most pieces of work that run at once. */
    public final int maxRunning = 2;
}
