package unnamed;

/**
 * The scheduler a suspended result call is waiting on.
 */
public interface SchedulerRef {
}
