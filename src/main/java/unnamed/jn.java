package unnamed;

/**
 * Completes a future: a with its value, b with a failure.
 */
public final class jn {
    public final mn future;

    public jn(mn future) {
        this.future = future;
    }

    public final void a(Object value) {
        future.p.complete(value);
    }

    public final void b(Throwable error) {
        future.p.completeExceptionally(error);
    }
}
