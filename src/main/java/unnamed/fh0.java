package unnamed;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The callback an emoji font load reports to: it passes the outcome on to the load's own callback
 * and holds the loader thread's executor, which is shut down once the load ends.
 */
public final class fh0 {
    public final y6 callback;
    public final ThreadPoolExecutor executor;

    public fh0(y6 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public final void onLoaded(Typeface typeface) {
        try {
            callback.onLoaded(typeface);
        } finally {
            executor.shutdown();
        }
    }

    public final void K(Throwable throwable) {
        try {
            callback.K(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
