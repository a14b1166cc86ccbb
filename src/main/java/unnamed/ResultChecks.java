package unnamed;

/**
 * Checks on the outcome a continuation is resumed with.
 */
public final class ResultChecks {
    private ResultChecks() {
    }

    /** Throws the throwable of a FailureResult; any other outcome passes. */
    public static void throwIfFailure(Object result) {
        if (result instanceof FailureResult) {
            ResultChecks.<RuntimeException>sneakyThrow(((FailureResult) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
