package unnamed;

/**
 * The stored description of one piece of work: what runs, its state, timing, constraints and
 * retries. Durations and times are in milliseconds.
 */
public final class WorkRecord {
    public static final String TAG = "WM-WorkSpec";
    /** Default wait before the first retry: 30 s. */
    public static final long DEFAULT_BACKOFF_DELAY = 30000L;
    /** Longest wait before a retry: 5 h. */
    public static final long MAX_BACKOFF_DELAY = 18000000L;
    public final String id;
    public wc3 state;
    public final String workerClassName;
    public final String inputMergerClassName;
    public a50 input;
    public a50 output;
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    public WorkConstraints constraints;
    public int runAttemptCount;
    public BackoffMode backoffPolicy;
    public long backoffDelayDuration;
    public long lastEnqueueTime;
    public long minimumRetentionDuration;
    public long scheduleRequestedAt;
    public boolean expedited;
    public lt1 outOfQuotaPolicy;
    public int periodCount;
    public int generation;
    public long nextScheduleTimeOverride;
    public int nextScheduleTimeOverrideGeneration;
    public int stopReason;
    public String traceTag;
    public Boolean backoffOnSystemInterruptions;

    public WorkRecord(String id, wc3 state, String workerClassName, String inputMergerClassName, a50 input, a50 output, long initialDelay, long intervalDuration, long flexDuration, WorkConstraints constraints, int runAttemptCount, BackoffMode backoffPolicy, long backoffDelayDuration, long lastEnqueueTime, long minimumRetentionDuration, long scheduleRequestedAt, boolean expedited, lt1 outOfQuotaPolicy, int periodCount, int generation, long nextScheduleTimeOverride, int nextScheduleTimeOverrideGeneration, int stopReason, String traceTag, Boolean backoffOnSystemInterruptions) {
        this.id = id;
        this.state = state;
        this.workerClassName = workerClassName;
        this.inputMergerClassName = inputMergerClassName;
        this.input = input;
        this.output = output;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.flexDuration = flexDuration;
        this.constraints = constraints;
        this.runAttemptCount = runAttemptCount;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.minimumRetentionDuration = minimumRetentionDuration;
        this.scheduleRequestedAt = scheduleRequestedAt;
        this.expedited = expedited;
        this.outOfQuotaPolicy = outOfQuotaPolicy;
        this.periodCount = periodCount;
        this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.nextScheduleTimeOverrideGeneration = nextScheduleTimeOverrideGeneration;
        this.stopReason = stopReason;
        this.traceTag = traceTag;
        this.backoffOnSystemInterruptions = backoffOnSystemInterruptions;
    }

    /** A new enqueued spec for the worker class with default settings. */
    public WorkRecord(String id, String workerClassName) {
        this(id, wc3.ENQUEUED, workerClassName, null, a50.b, a50.b, 0L, 0L, 0L, WorkConstraints.NONE, 0, BackoffMode.EXPONENTIAL, DEFAULT_BACKOFF_DELAY, -1L, 0L, -1L, false, lt1.RUN_AS_NON_EXPEDITED_WORK_REQUEST, 0, 0, Long.MAX_VALUE, 0, -256, null, null);
    }

    public final boolean isPeriodic() {
        return intervalDuration != 0L;
    }

    /** Wait before the next retry: the delay times the attempts, or doubled per attempt, at most 5 h. */
    public final long backoffDelay() {
        long delay = backoffPolicy == BackoffMode.LINEAR
                ? backoffDelayDuration * runAttemptCount
                : (long) Math.scalb((float) backoffDelayDuration, Math.max(runAttemptCount - 1, 0));
        return Math.min(delay, MAX_BACKOFF_DELAY);
    }

    @Override
    public final String toString() {
        return "{WorkSpec: " + id + '}';
    }
}
