package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

/**
 * Waits for a future without blocking: the continuation is resumed with its value, or with a
 * FailureResult of what it failed with.
 */
public final class FutureAwaits {
    private FutureAwaits() {
    }

    /** A cancelled future throws its CancellationException. */
    public static Object await(CompletableFuture future, Continuation continuation) {
        if (!future.isDone()) {
            future.whenComplete((value, error) -> continuation.resumeWith(error == null ? value : new FailureResult(causeOf((Throwable) error))));
            return CoroutineState.COROUTINE_SUSPENDED;
        }
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            ResultChecks.throwIfFailure(new FailureResult(causeOf(e)));
            return null;
        }
    }

    private static Throwable causeOf(Throwable error) {
        return (error instanceof CompletionException || error instanceof ExecutionException) && error.getCause() != null ? error.getCause() : error;
    }
}
