package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a service that must call startForeground soon after it starts.
 */
public final class ForegroundCompat {
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
