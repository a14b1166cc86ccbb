package unnamed;

/**
 * The count of players that hold errors back while they run, guarded by monitor.
 */
public final class Lock {
    public static final Object monitor = new Object();
    public static int activeCount;
}
