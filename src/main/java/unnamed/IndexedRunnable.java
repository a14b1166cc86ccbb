package unnamed;

/**
 * Runs a task where it is posted or scheduled: kind 5 a held launch or a queued callback, kind 6
 * a delayed CAN step, kinds 8 and 9 a sound effect or a backlight state change.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Task task;

    public IndexedRunnable(int kind, Task task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.invoke();
    }
}
