package unnamed;

import com.evvelin.xcertplay.orchestration.TimeoutScheduler;

/**
 * Kind 6 is a timeout firing. Only the latest schedule counts: a callback from an earlier one, or
 * one that fires after cancel, does nothing.
 */
public final class ScheduledCallback implements Task {
    public final TimeoutScheduler scheduler;
    public final int generation;
    public final int kind;

    public ScheduledCallback(TimeoutScheduler scheduler, int generation, int kind) {
        this.scheduler = scheduler;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        TimeoutScheduler scheduler = this.scheduler;
        synchronized (scheduler) {
            if (scheduler.cancelled || scheduler.generation != this.generation) {
                return Unit.INSTANCE;
            }
            scheduler.pending = null;
        }
        scheduler.onFire.invoke();
        return Unit.INSTANCE;
    }
}
