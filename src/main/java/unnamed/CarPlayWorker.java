package unnamed;

/**
 * Moves running work to the foreground: the specs it reads and the tracker of running work.
 */
public final class CarPlayWorker {
    public final WorkDao workSpecDao;
    public final ForegroundTracker foregroundTracker;

    public CarPlayWorker(WorkDao workSpecDao, ForegroundTracker foregroundTracker) {
        this.workSpecDao = workSpecDao;
        this.foregroundTracker = foregroundTracker;
    }
}
