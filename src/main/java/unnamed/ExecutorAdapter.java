package unnamed;

import java.util.concurrent.Executor;

/**
 * Dispatches coroutine work on an executor.
 */
public final class ExecutorAdapter implements Executor {
    public final Executor executor;

    public ExecutorAdapter(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public final String toString() {
        return executor.toString();
    }
}
