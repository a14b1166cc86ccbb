package unnamed;

/**
 * Runs a task where it is posted, scheduled or started: kind 5 a held launch or a queued
 * callback, kind 6 a delayed CAN step, kind 7 the CAN watch thread, kinds 8 and 9 a sound effect
 * or a backlight state change, kinds 14 and 15 a scheduled session task, kind 22 a hotspot join.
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
