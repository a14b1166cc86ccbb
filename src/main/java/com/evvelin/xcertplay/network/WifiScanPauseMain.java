package com.evvelin.xcertplay.network;

import android.os.Build;
import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Entry point run as the shell user through app_process: "pause" stops the Wi-Fi connectivity
 * (auto-join) scans of the head unit, "restore" allows them again. Prints one line,
 * "DIPLAY_WIFI_SCAN_V1|RESULT", with a WifiScanResult name.
 */
public final class WifiScanPauseMain {
    public static void main(String[] args) {
        WifiScanResult result;
        try {
            result = args.length == 1 && (args[0].equals("pause") || args[0].equals("restore"))
                    ? setAutojoin(args[0].equals("restore")) : WifiScanResult.UNKNOWN;
        } catch (Throwable error) {
            result = WifiScanResult.FAILED;
        }
        System.out.println("DIPLAY_WIFI_SCAN_V1|" + result.name());
        System.exit(0);
    }

    public static WifiScanResult setAutojoin(boolean allow) throws ReflectiveOperationException {
        if (Build.VERSION.SDK_INT < 31) {
            return WifiScanResult.UNSUPPORTED;
        }
        IBinder binder = CarHotspotStartMain.getServiceBinder("wifi");
        if (binder == null) {
            return WifiScanResult.UNSUPPORTED;
        }
        Object wifi = Class.forName("android.net.wifi.IWifiManager$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        for (Method method : wifi.getClass().getMethods()) {
            if (!method.getName().equals("allowAutojoinGlobal")) continue;
            Class[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            values[0] = allow;
            // Newer releases also take the calling package and an extras bundle.
            if (types.length > 1) values[1] = "com.android.shell";
            method.invoke(wifi, values);
            return WifiScanResult.DONE;
        }
        return WifiScanResult.UNSUPPORTED;
    }
}
