package unnamed;

/**
 * Reads the throwable back out of an outcome slot.
 */
public final class ResultUnwrap {
    private ResultUnwrap() {
    }

    /** The wrapped throwable when result is a FailureResult, otherwise null. */
    public static Throwable exceptionOrNull(Object result) {
        if (result instanceof FailureResult) {
            return ((FailureResult) result).exception;
        }
        return null;
    }

    // The same operations under the names some callers use.
    public static Throwable exceptionOf(Object result) {
        return exceptionOrNull(result);
    }

    public static Throwable failureOf(Object result) {
        return exceptionOrNull(result);
    }
}
