package unnamed;

/**
 * Work waiting for a result; trigger runs it.
 */
public final class PendingTask {
    public final Task action;

    public PendingTask(Task action) {
        this.action = action;
    }

    public final void trigger() {
        this.action.invoke();
    }
}
