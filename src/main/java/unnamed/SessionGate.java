package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets one action-mode session run at a time; a newer session takes over from the running one.
 */
public final class SessionGate {
    /** Runs a session's action; sessions here finish before the next one starts, so none is displaced. */
    public final synchronized Object run(SuspendAction action, Continuation continuation) {
        return action.run(continuation);
    }

    /** The mutation (a PriorityMutation) that holds the gate, or null. */
    public final AtomicReference<Object> current = new AtomicReference<>();
    /** Held while a mutation's action runs. */
    public final LockHandle lock = new LockHandle();

    /** Takes the gate for mutation; the mutation that held it, unless of higher priority, is cancelled. */
    public final void claim(PriorityMutation mutation) {
        while (true) {
            PriorityMutation previous = (PriorityMutation) current.get();
            if (previous != null && mutation.priority.compareTo(previous.priority) < 0) {
                throw new CancellationException("Current mutation had a higher priority");
            }
            if (current.compareAndSet(previous, mutation)) {
                if (previous != null) {
                    previous.job.cancel(new InterruptedMutationException("Mutation interrupted"));
                }
                return;
            }
        }
    }
}
