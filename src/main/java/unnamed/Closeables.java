package unnamed;

/**
 * Closes a resource at the end of a use block; a failure while closing after an error is added
 * to that error as suppressed. Like the Kotlin code it stands for, it does not declare the
 * exceptions that close() can throw.
 */
public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Closeables.<RuntimeException>rethrow(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            cause.addSuppressed(th);
        }
    }

    public static void closeWithCause(AutoCloseable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    private static <T extends Throwable> void rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
