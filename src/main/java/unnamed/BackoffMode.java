package unnamed;

/**
 * How the wait before a retried work run grows: doubling, or by the same step each attempt.
 */
public enum BackoffMode {
    EXPONENTIAL,
    LINEAR
}
