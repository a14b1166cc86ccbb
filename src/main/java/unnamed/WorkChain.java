package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Requests to enqueue together under a unique name, with the policy for work that already holds
 * the name.
 */
public final class WorkChain {
    public final WorkScheduler runtime;
    public final String name;
    public final DuplicatePolicy policy;
    public final List requests;
    public final List<String> ids = new ArrayList<>();

    /** defaults is the mask of arguments left at their defaults (no parent chains). */
    public WorkChain(WorkScheduler runtime, String name, DuplicatePolicy policy, List requests, int defaults) {
        this.runtime = runtime;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
        for (Object request : requests) {
            ids.add(((OneTimeRequest) request).workSpec.id);
        }
    }

    /** Ids of the work this chain must wait for; a chain without parents waits for none. */
    public static HashSet prerequisitesFor(WorkChain chain) {
        return new HashSet();
    }

    /** Hands the requests to the scheduler; returns this chain. */
    public final Object enqueue() {
        runtime.enqueue(this);
        return this;
    }

    @Override
    public final String toString() {
        return "WorkContinuation{" + name + ", " + ids + '}';
    }
}
