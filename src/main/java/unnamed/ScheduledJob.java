package unnamed;

/**
 * Stops the work a request started: drops it from the tracker, and from the foreground when
 * stopInForeground is set.
 */
public final class ScheduledJob implements Runnable {
    public final ForegroundTracker tracker;
    public final Job job;
    public final boolean stopInForeground;
    public final int stopReason;

    public ScheduledJob(ForegroundTracker tracker, Job job, boolean stopInForeground, int stopReason) {
        this.tracker = tracker;
        this.job = job;
        this.stopInForeground = stopInForeground;
        this.stopReason = stopReason;
    }

    @Override
    public final void run() {
        String specId = job.id.workSpecId;
        synchronized (tracker.lock) {
            if (stopInForeground || !tracker.foregroundWork.containsKey(specId)) {
                tracker.foregroundWork.remove(specId);
                tracker.pendingWork.remove(specId);
            }
        }
    }
}
