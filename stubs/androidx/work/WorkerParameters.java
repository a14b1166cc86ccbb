// Stands in for WorkManager's WorkerParameters: what the in-process scheduler tells a worker about its run.
package androidx.work;

public final class WorkerParameters {
    /** Earlier runs of the same work; the scheduler sets it before the worker runs. */
    public int runAttemptCount;
}
