package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs loads one at a time on its own thread and tells the callback when each has finished or
 * failed.
 */
public final class Loader {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Returns the time the load was started (elapsed realtime, ms). */
    public long startLoading(ParsingLoadable loadable, LoadCallback callback, int retryCount) {
        long startTimeMs = SystemClock.elapsedRealtime();
        executor.execute(() -> {
            IOException error = null;
            try {
                loadable.load();
            } catch (IOException e) {
                error = e;
            }
            callback.onLoadFinished(loadable, startTimeMs, error);
        });
        return startTimeMs;
    }
}
