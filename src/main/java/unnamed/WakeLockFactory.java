package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * The partial wake lock held while work runs in the foreground.
 */
public final class WakeLockFactory {
    public static PowerManager.WakeLock create(Context context) {
        PowerManager power = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        return power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WorkManager: ProcessorForegroundLck");
    }
}
