package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;

/**
 * Work being run: pendingWork by spec id, and the part of it moved to a foreground service. A
 * wake lock is held while any work runs in the foreground.
 */
public final class ForegroundTracker {
    public static final String TAG = "WM-Processor";
    public final Object lock = new Object();
    public final Context context;
    public final HashMap<String, Object> pendingWork = new HashMap<>();
    public final HashMap<String, Object> foregroundWork = new HashMap<>();
    public PowerManager.WakeLock wakeLock;

    public ForegroundTracker(Context context) {
        this.context = context;
    }
}
