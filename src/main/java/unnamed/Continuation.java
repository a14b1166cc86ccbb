package unnamed;

/**
 * Continues a suspended computation with its result, or with a FailureResult of what it threw.
 */
public interface Continuation {
    void resumeWith(Object result);
}
