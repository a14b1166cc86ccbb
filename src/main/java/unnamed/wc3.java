package unnamed;

/**
 * State of a piece of work.
 */
public enum wc3 {
    ENQUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    BLOCKED,
    CANCELLED;

    /** Whether the work is finished: succeeded, failed or cancelled. */
    public final boolean isFinished() {
        return this == SUCCEEDED || this == FAILED || this == CANCELLED;
    }
}
