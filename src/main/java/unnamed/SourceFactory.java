package unnamed;

import android.content.Context;

/**
 * A constraint tracker of the work scheduler, made for the application context and run on the
 * task executor: kind 0 tracks charging, kind 1 a battery that is not low, kind 2 storage that is
 * not low.
 */
public final class SourceFactory {
    public final Context context;
    public final StateHolder taskExecutor;
    public final int kind;

    public SourceFactory(Context context, StateHolder taskExecutor, int kind) {
        this.context = context;
        this.taskExecutor = taskExecutor;
        this.kind = kind;
    }
}
