package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.fisker.IphoneHotspotDetector;

import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Starts the hotspot watchers for a settings screen. On a Fisker unit the iPhone-hotspot
 * detector then follows the Wi-Fi networks, and each change it reports goes to the last
 * registered log.
 */
public final class ExecutorHub {
    public static volatile UnaryFunction log;
    public static boolean listening;

    public static synchronized void register(Context context, UnaryFunction hotspotLog) {
        log = hotspotLog;
        if (!listening) {
            listening = true;
            IphoneHotspotDetector.listeners.add((UnaryFunction) hotspot -> {
                UnaryFunction sink = log;
                if (sink != null) {
                    sink.invoke(((Boolean) hotspot) ? "iPhone hotspot joined" : "iPhone hotspot not joined");
                }
                return Unit.INSTANCE;
            });
        }
        IphoneHotspotDetector.INSTANCE.startWatching(context);
    }
}
