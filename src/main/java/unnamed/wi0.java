package unnamed;

/**
 * Told when a piece of work has finished executing, and whether it needs rescheduling.
 */
public interface wi0 {
    void d(WorkId id, boolean needsReschedule);
}
