package unnamed;

import android.content.Context;

import com.evvelin.xcertplay.network.StartupGate;
import com.evvelin.xcertplay.network.WifiScanPause;

/**
 * Kind 23 runs 30 s after the last Wi-Fi scan pause was released: once no key is pending any
 * more, scanning is restored.
 */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WifiScanPause.scanFuture = null;
        StartupGate gate = WifiScanPause.wifiSessionScheduler;
        if (gate != null) {
            gate.isComplete();
        }
    }
}
