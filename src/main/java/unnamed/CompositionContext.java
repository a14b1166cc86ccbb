package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The context compositions run under: frame-end callbacks run on the main thread after the
 * current frame's work.
 */
public final class CompositionContext {
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs callback after this frame; the returned runnable cancels it. */
    public final Object scheduleFrameEndCallback(Task callback) {
        Runnable run = callback::invoke;
        this.handler.post(run);
        return (Runnable) () -> this.handler.removeCallbacks(run);
    }
}
