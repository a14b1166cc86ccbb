package unnamed;

import java.util.ArrayDeque;

/**
 * The waiters of an interruptible queue in arrival order.
 */
public final class tm2 {
    public final ArrayDeque<j43> waiters = new ArrayDeque<>();

    /** Adds job as a waiter of queue and returns it. */
    public final Object l(f43 queue, j43 job) {
        waiters.addLast(job);
        return job;
    }

    /** Removes and returns the first waiter of queue, or null. */
    public final Object m(f43 queue) {
        return waiters.pollFirst();
    }
}
