package unnamed;

import android.util.Log;

/**
 * Logs a warning.
 */
public final class t53 {
    private t53() {
    }

    public static void c0(String tag, String message) {
        Log.w(tag, message);
    }
}
