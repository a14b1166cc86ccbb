package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Kind 1 is a task executor's main-thread executor: commands are posted to its main handler. */
public final class WifiTask implements Executor {
    public final int kind;
    public final StateHolder owner;

    public WifiTask(int kind, StateHolder owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute(Runnable command) {
        ((Handler) this.owner.tertiary).post(command);
    }
}
