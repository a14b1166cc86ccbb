package unnamed;

/**
 * Resumes a continuation with a value.
 */
public final class ListsKt {
    private ListsKt() {
    }

    public static void resumeWith(Continuation continuation, Object value) {
        continuation.resumeWith(value);
    }
}
