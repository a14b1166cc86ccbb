package com.evvelin.xcertplay.fisker;

import android.util.Log;

/**
 * Turns the hotspot off when no iPhone started CarPlay within the given number of seconds
 * of the hotspot going up.
 */
public final class HotspotTimeout implements Runnable {
    public final long timeoutSeconds;

    /**
     * Used here only in the log message; the delay itself is applied by whoever schedules this.
     */
    public HotspotTimeout(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void run() {
        Log.i("CarPlay-Fisker-Hotspot",
              "no iPhone started CarPlay within " + this.timeoutSeconds + "s of the hotspot");
        // This only schedules the hotspot off with the no-iPhone notice. Nothing here checks
        // whether CarPlay has started since.
        HotspotController.INSTANCE.scheduleOff(FiskerNotice.HOTSPOT_OFF_NO_IPHONE);
    }
}
