package unnamed;

import java.util.concurrent.Executor;

/**
 * The task flow of an executor: work handed to it runs on that executor.
 */
public final class FlowHelpers implements TaskFlow, Executor {
    public final Executor executor;

    public FlowHelpers(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }

    public static TaskFlow toFlow(Executor executor) {
        return new FlowHelpers(executor);
    }

    /** One flow serves every collector here, so sharing hands the same flow on. */
    public static TaskFlow share(TaskFlow flow) {
        return flow;
    }
}
