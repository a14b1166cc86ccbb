package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * Hands due work to the schedulers. Each scheduler keeps its own work, so it is asked to look
 * again at what waits.
 */
public final class SchedulerRunner {
    public static void schedule(WorkConfiguration configuration, WorkDatabase database, List schedulers) {
        for (Object scheduler : schedulers) {
            ((WorkScheduler) scheduler).recheck();
        }
    }
}
