package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * A future whose result p delivers; listeners run on the executor given with them.
 */
public final class mn {
    public final Result p = new Result();

    /** The future's result. */
    public static final class Result extends CompletableFuture<Object> {
        /** Runs listener on executor once the result is set. */
        public final void a(Runnable listener, Executor executor) {
            whenCompleteAsync((value, error) -> listener.run(), executor);
        }
    }
}
