package unnamed;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Throw helpers for failed requirements and checks. Each method throws; callers follow the call
 * with a return only to satisfy the compiler.
 */
public final class Logger {
    private Logger() {
    }

    /** A failed requirement on an argument. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A failed check on the current state. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** require(condition): a false condition is a failed requirement. */
    public static void require(boolean condition) {
        if (!condition) {
            fail("Failed requirement.");
        }
    }

    /** check(condition): a false condition is a failed check. */
    public static void check(boolean condition) {
        if (!condition) {
            illegalState("Check failed.");
        }
    }

    /** A count or size argument must not be negative. */
    public static void checkNonNegative(int value, String name) {
        if (value < 0) {
            fail(name + " cannot be negative but was: " + value);
        }
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void noSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void indexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /** Throws an IOException without the callers declaring it. */
    public static void ioFailure(String message) {
        Logger.<RuntimeException>sneakyThrow(new IOException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    // The same operations under the names some callers use.
    public static void argumentError(String message) {
        fail(message);
    }

    public static void error(String message) {
        fail(message);
    }

    public static void illegalArgument(String message) {
        fail(message);
    }

    public static void info(String message) {
        fail(message);
    }

    public static void log(String message) {
        fail(message);
    }

    public static void logError(String message) {
        fail(message);
    }

    public static void rejectArgument(String message) {
        fail(message);
    }

    public static void rejectState(String message) {
        illegalState(message);
    }

    public static void report(String message) {
        fail(message);
    }

    public static void requireFailed(String message) {
        fail(message);
    }

    public static void requirementFailed(String message) {
        fail(message);
    }

    public static void stateError(String message) {
        illegalState(message);
    }

    public static void throwIllegalArgument(String message) {
        fail(message);
    }

    public static void warn(String message) {
        fail(message);
    }
}
