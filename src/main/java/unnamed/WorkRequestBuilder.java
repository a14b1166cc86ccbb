package unnamed;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Builds a work request for a worker class: a fresh id and a spec with default settings.
 */
public abstract class WorkRequestBuilder {
    public final UUID id = UUID.randomUUID();
    public final WorkRecord workSpec;

    public WorkRequestBuilder(Class workerClass) {
        this.workSpec = new WorkRecord(id.toString(), workerClass.getName());
    }

    /** Retries wait the default backoff delay (30 s), counted in unit, growing as mode says. */
    public final WorkRequestBuilder setBackoff(BackoffMode mode, TimeUnit unit) {
        workSpec.backoffPolicy = mode;
        workSpec.backoffDelayDuration = Math.min(unit.toMillis(TimeUnit.MILLISECONDS.toSeconds(WorkRecord.DEFAULT_BACKOFF_DELAY)), WorkRecord.MAX_BACKOFF_DELAY);
        return this;
    }

    /** The first run waits the given number of minutes after enqueueing. */
    public final WorkRequestBuilder setInitialDelay(long minutes) {
        workSpec.initialDelay = TimeUnit.MINUTES.toMillis(minutes);
        return this;
    }

    public abstract Object build();
}
