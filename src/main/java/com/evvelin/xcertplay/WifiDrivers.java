package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Handler;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.DriverPackage;
import com.evvelin.xcertplay.fisker.DriverState;
import com.evvelin.xcertplay.fisker.KitManifest;
import com.evvelin.xcertplay.fisker.Refusal;
import com.evvelin.xcertplay.update.DriverKit;

/**
 * Progress of a Wi-Fi driver kit download and try, shown on the Fisker settings page: the
 * status line and the last error (WifiDriverInstaller.verifyingMessage and statusText), and the
 * drivers the head unit runs now.
 */
public final class WifiDrivers {
    public static final WifiDrivers INSTANCE = new WifiDrivers();
    public static final Handler handler = WifiDriverInstaller.mainHandler;
    public static volatile DriverState state;

    /** Reruns the driver dialog on the main thread whenever status, error or state change. */
    public static void notifyChanged(Context context) {
        handler.post(new DispatchTask2(13));
    }

    /** Downloads the kit, checks it and adds its parts; the parts to try come back. */
    public static DriverPackage download(Context context, DriverKit kit) throws Exception {
        WifiDriverInstaller.statusText = null;
        WifiDriverInstaller.verifyingMessage = context.getString(R.string.settings_fisker_wifi_drivers_downloading, 0);
        notifyChanged(context);
        KitManifest manifest = WifiDriverInstaller.downloadAndInstall(context, kit.release);
        // The try is checked against the head unit's status with the parts just added.
        WifiDriverInstaller.refreshStatus(context);
        state = new DriverState(WifiDriverInstaller.lastStatus);
        return new DriverPackage(manifest.tryParts);
    }

    public static String describeRefusal(Context context, Refusal refusal) {
        switch (refusal.name()) {
            case "CARPLAY_RUNNING":
                return context.getString(R.string.settings_fisker_wifi_drivers_blocked_carplay);
            case "GEAR_UNKNOWN":
                return context.getString(R.string.settings_fisker_wifi_drivers_blocked_gear);
            case "NOT_PARKED":
                return context.getString(R.string.settings_fisker_wifi_drivers_blocked_park);
            case "NOTHING_TO_TRY":
                return context.getString(R.string.settings_fisker_wifi_drivers_blocked_nothing);
            default:
                return context.getString(R.string.settings_fisker_wifi_drivers_missing);
        }
    }
}
