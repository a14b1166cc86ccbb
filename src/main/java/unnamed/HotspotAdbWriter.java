package unnamed;

import android.content.Context;

import com.evvelin.xcertplay.ValueMapper;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.network.HotspotConfig;
import com.evvelin.xcertplay.network.HotspotWifiUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Kind 4 writes the car hotspot's configuration over the head unit's adbd: the connection goes to
 * sessionRef first, so a timeout can close it, and the outcome of the write to resultRef. Returns true once the
 * outcome is stored.
 */
public final class HotspotAdbWriter implements Task {
    public final Context context;
    public final AtomicReference sessionRef;
    public final Task cancelled;
    public final ValueMapper log;
    public final AtomicReference resultRef;
    public final HotspotConfig config;
    public final int kind;

    public HotspotAdbWriter(Context context, AtomicReference sessionRef, Task cancelled, ValueMapper log, AtomicReference resultRef, HotspotConfig config,
            int kind) {
        this.context = context;
        this.sessionRef = sessionRef;
        this.cancelled = cancelled;
        this.log = log;
        this.resultRef = resultRef;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(this.context), "127.0.0.1", 5555);
        this.sessionRef.set(client);
        try {
            if ((Boolean) this.cancelled.invoke() || client.connect(false) != AdbState.READY) {
                this.log.invoke("car hotspot config: no ADB session for the write");
                return Boolean.FALSE;
            }
            this.resultRef.set(HotspotWifiUtils.writeApConfig(new ShellWriter(client), this.context.getApplicationInfo().sourceDir, this.config,
                    20000, this.log));
        } finally {
            client.close();
        }
        return Boolean.TRUE;
    }
}
