package unnamed;

import android.util.Log;

/**
 * Logs a warning; holds the separator row of a context menu.
 */
public final class t53 {
    private t53() {
    }

    /** The separator row of a context menu. */
    public static final Object g = new Object();

    public static void c0(String tag, String message) {
        Log.w(tag, message);
    }
}
