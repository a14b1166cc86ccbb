package unnamed;

import android.util.Log;

/**
 * The work runtime's log: lines under a tag at debug, info or warning level.
 */
public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    public static WorkLogger get() {
        return INSTANCE;
    }

    public final void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public final void info(String tag, String message) {
        Log.i(tag, message);
    }

    public final void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public final void log(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }
}
