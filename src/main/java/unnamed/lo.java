package unnamed;

/**
 * Cancels the work with an id.
 */
public final class lo {
    public static void f(WorkScheduler scheduler, String workSpecId) {
        scheduler.cancel(workSpecId);
    }
}
