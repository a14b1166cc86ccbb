package unnamed;

/**
 * Suspends until a given time; re-entered with its continuation on resume.
 */
public interface SuspendHost {
    Object awaitTime(long time, Object argument, Continuation continuation);
}
