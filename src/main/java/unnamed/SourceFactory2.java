package unnamed;

import android.content.Context;

/**
 * The network constraint tracker of the work scheduler before API 28, made for the application
 * context and run on the task executor.
 */
public final class SourceFactory2 {
    public final Context context;
    public final StateHolder taskExecutor;

    public SourceFactory2(Context context, StateHolder taskExecutor) {
        this.context = context;
        this.taskExecutor = taskExecutor;
    }
}
