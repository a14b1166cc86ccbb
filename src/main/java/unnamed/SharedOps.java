package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * The limit on work that waits for content-uri triggers, and the per-frame rim draws of a glass
 * surface.
 */
public final class SharedOps {
    /** At most this many unfinished pieces of work may wait for content-uri triggers. */
    public static final int CONTENT_URI_TRIGGER_WORKERS_LIMIT = 8;

    public static void checkWorkLimits(WorkDatabase database, WorkConfiguration configuration, WorkChain chain) {
        int added = 0;
        for (Object request : chain.requests) {
            if (!((OneTimeRequest) request).workSpec.constraints.contentUriTriggers.isEmpty()) {
                added++;
            }
        }
        if (added == 0) {
            return;
        }
        int waiting = 0;
        synchronized (chain.runtime) {
            for (WorkRecord spec : chain.runtime.specs.values()) {
                if (!spec.state.isFinished() && !spec.constraints.contentUriTriggers.isEmpty()) {
                    waiting++;
                }
            }
        }
        if (waiting + added > CONTENT_URI_TRIGGER_WORKERS_LIMIT) {
            throw new IllegalArgumentException("Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: "
                    + CONTENT_URI_TRIGGER_WORKERS_LIMIT + ";\nalready enqueued count: " + waiting + ";\ncurrent enqueue operation count: " + added);
        }
    }

    /** The rim is drawn with the glass surface itself (PaintUtils), so no per-frame draw is left. */
    public static void renderPrimary(long time, DrawTarget target, Object style) {
    }

    public static void renderSecondary(long time, DrawTarget target, Object style) {
    }
}
