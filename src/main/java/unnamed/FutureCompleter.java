package unnamed;

import java.util.concurrent.CompletableFuture;

/** Completes the future handed out for an operation, with its outcome or its failure. */
public final class FutureCompleter {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void set(Object value) {
        future.complete(value);
    }

    public void setException(Throwable error) {
        future.completeExceptionally(error);
    }
}
