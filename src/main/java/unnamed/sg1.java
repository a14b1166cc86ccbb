package unnamed;

import android.media.metrics.LogSessionId;

/**
 * Whether a log session id is the empty one.
 */
public final class sg1 {
    public static boolean q(LogSessionId id) {
        return LogSessionId.LOG_SESSION_ID_NONE.equals(id);
    }
}
