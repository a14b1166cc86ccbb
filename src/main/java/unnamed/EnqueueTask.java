package unnamed;

/**
 * Adds a chain's work to the runtime; the schedulers are then asked to look at it.
 */
public final class EnqueueTask {
    public static final String TAG = "WM-EnqueueRunnable";

    /** Enqueues the chain; returns true, as the schedulers should look at the new work. */
    public static boolean addToDatabase(WorkChain chain) {
        chain.runtime.enqueue(chain);
        return true;
    }
}
