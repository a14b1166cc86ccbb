// Stands in for WorkManager's Worker as the minified code calls it (field a is the application context, c() is doWork); the work library is not served here.
package androidx.work;

import android.content.Context;

import unnamed.la1;
import unnamed.mn;

public abstract class Worker {
    public final Context a;
    private final WorkerParameters parameters;

    public Worker(Context context, WorkerParameters workerParameters) {
        this.a = context;
        this.parameters = workerParameters;
    }

    /** How many times this work ran before, 0 on the first run. */
    public final int getRunAttemptCount() {
        return parameters.runAttemptCount;
    }

    /** Does the work on a background thread and says how it went. */
    public abstract la1 c();

    /** Starts the work on a background thread; the future completes with c()'s result. */
    public mn.Result start() {
        mn.Result future = new mn.Result();
        new Thread(() -> {
            try {
                future.complete(c());
            } catch (Throwable th) {
                future.completeExceptionally(th);
            }
        }).start();
        return future;
    }
}
