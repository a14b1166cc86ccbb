package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Kind 0 runs each command on the handler's thread. */
public final class HandlerExecutor implements Executor {
    public final Handler handler;
    public final int kind;

    public HandlerExecutor(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
