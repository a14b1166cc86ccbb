package com.evvelin.xcertplay.network;

import android.os.Build;
import android.os.IBinder;

/**
 * Entry point run as the shell user through app_process for the hotspot join screen:
 * "package action session token", action check, apply, restore or cancel. Prints one line,
 * "DIPLAY_HOTSPOT_JOIN_V1 STATUS TOKEN ROLLBACK" (TOKEN "-" when none, ROLLBACK 0 or 1).
 * A check reports whether the head unit can take the change now; the change itself is not known
 * to this build, so apply and restore answer UNSUPPORTED.
 */
public final class HotspotJoinRepairMain {
    public static void main(String[] args) {
        JoinStatus status;
        String token = null;
        try {
            if (args.length != 4) {
                status = JoinStatus.UNKNOWN;
            } else if (args[1].equals("cancel")) {
                status = JoinStatus.CANCELLED;
            } else {
                status = check();
                if (status == JoinStatus.READY && args[1].equals("check")) {
                    token = args[2];
                } else if (status == JoinStatus.READY) {
                    status = JoinStatus.UNSUPPORTED;
                }
            }
        } catch (Throwable error) {
            status = JoinStatus.UNKNOWN;
        }
        System.out.println("DIPLAY_HOTSPOT_JOIN_V1 " + status.name() + " " + (token == null ? "-" : token) + " 0");
        System.exit(0);
    }

    /** READY when the Wi-Fi service answers and the head unit's own hotspot is off. */
    public static JoinStatus check() throws ReflectiveOperationException {
        if (Build.VERSION.SDK_INT < 30) {
            return JoinStatus.UNSUPPORTED;
        }
        IBinder binder = CarHotspotStartMain.getServiceBinder("wifi");
        if (binder == null) {
            return JoinStatus.UNSUPPORTED;
        }
        Object wifi = Class.forName("android.net.wifi.IWifiManager$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        Object state = wifi.getClass().getMethod("getWifiApEnabledState").invoke(wifi);
        Boolean enabled = HotspotWifiUtils.isApStateEnabled(state instanceof Integer ? (Integer) state : null);
        if (enabled == null) return JoinStatus.UNKNOWN_STATE;
        return enabled ? JoinStatus.HOTSPOT_ON : JoinStatus.READY;
    }
}
