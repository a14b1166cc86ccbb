package unnamed;

/** Kind 6 applies a queued player update and counts it as no longer pending. */
public final class PanelAction implements Runnable {
    public final int kind;
    public final UpdateQueue queue;
    public final PendingUpdate update;

    public PanelAction(int kind, UpdateQueue queue, PendingUpdate update) {
        this.kind = kind;
        this.queue = queue;
        this.update = update;
    }

    @Override
    public final void run() {
        this.update.apply();
        this.queue.pendingOperations--;
    }
}
