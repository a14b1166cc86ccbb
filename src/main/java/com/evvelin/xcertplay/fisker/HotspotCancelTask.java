package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.network.AdbHotspotSession;
import com.evvelin.xcertplay.network.HotspotWifiUtils;

/** Tells the hotspot helper over the local adbd to cancel the check of one session. */
public final class HotspotCancelTask implements Runnable {
    public final AdbHotspotSession session;
    public final Context context;
    public final String sessionId;

    public HotspotCancelTask(AdbHotspotSession session, Context context, String sessionId) {
        this.session = session;
        this.context = context;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        String command = HotspotWifiUtils.buildHotspotStartCommand(context.getPackageCodePath(), context.getPackageName(), "cancel", sessionId, null);
        if (command == null) {
            return;
        }
        AdbClient client = null;
        try {
            client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
            if (client.connect(false) == AdbState.READY) {
                client.shell(10000, command);
            }
        } catch (Throwable t) {
            Log.w("DiPlay-Hotspot", "hotspot cancel not delivered", t);
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }
}
