package unnamed;

import java.util.ArrayDeque;

/**
 * A lock a coroutine waits for without blocking: acquire suspends while another holds it, and
 * unlock hands it to the next waiter.
 */
public final class LockHandle {
    private boolean held;
    private final ArrayDeque<Continuation> waiters = new ArrayDeque<>();

    public final Object acquire(Continuation continuation) {
        synchronized (this) {
            if (!this.held) {
                this.held = true;
                return Unit.INSTANCE;
            }
            this.waiters.add(continuation);
        }
        return CoroutineState.COROUTINE_SUSPENDED;
    }

    /** The owner is not checked. */
    public final void unlock(Object owner) {
        Continuation next;
        synchronized (this) {
            next = this.waiters.poll();
            if (next == null) {
                this.held = false;
                return;
            }
        }
        next.resumeWith(Unit.INSTANCE);
    }
}
