package com.evvelin.xcertplay;

import java.util.concurrent.Executor;

/** Mode 0 posts tasks to the shared handler; any other mode runs them on the calling thread. */
public final class PostingExecutor implements Executor {
    public final int mode;

    public PostingExecutor(int i) {
        this.mode = i;
    }

    /**
     * Mode 0 returns before the command runs. Other modes run it synchronously, so its exceptions
     * reach the caller.
     */
    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                AppContextHolder.mainHandler.post(command);
                return;
            default:
                command.run();
                return;
        }
    }
}
