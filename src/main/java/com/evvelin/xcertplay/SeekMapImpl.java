package com.evvelin.xcertplay;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.AdbLink;
import com.evvelin.xcertplay.hud.BydField;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import unnamed.UnaryFunction;

/**
 * Background and posted jobs picked by kind:
 * 0 redraws the launcher icon cache (receiver, redrawer, context),
 * 1 keeps one Bluetooth SDP record registered while the pairing window is open (name, adapter, uuid),
 * 3 slides a tab anchor from where it was to its tab (anchor, start top, tab),
 * 6 takes one speed sample over ADB (onSample, context, link),
 * 7 looks up what the car's Bluetooth stack reports for a MAC (context, mac, callback).
 */
public final class SeekMapImpl implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public SeekMapImpl(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /** The device-info lookup of FiskerNetworkHelper.fetchDeviceInfo. */
    public SeekMapImpl(Context context, String mac, UnaryFunction callback) {
        this(context, mac, callback, 7);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Context context = ((Context) third).getApplicationContext();
                // The setting may have been turned off during the 30 s debounce.
                if (!context.getSharedPreferences("fisker_settings", 0).getBoolean("transparent_icons", false)) {
                    return;
                }
                IconCacheRedrawer.executor.execute(() -> {
                    try {
                        IconCacheRedrawer.rewriteIcons(context);
                    } catch (Throwable e) {
                        Log.w("CoastPlay-Icons", "icon redraw failed: " + e.getClass().getSimpleName());
                    }
                });
                return;
            }
            case 1:
                keepSdpRecord((String) first, (BluetoothAdapter) second, (UUID) third);
                return;
            case 3: {
                View anchor = (View) first;
                View tab = (View) third;
                anchor.animate().translationY(tab.getTop()).setDuration(200L).start();
                return;
            }
            case 6:
                ((UnaryFunction) first).invoke(readSpeedKmh((Context) second, (AdbLink) third));
                return;
            default:
                ((UnaryFunction) third).invoke(readDeviceName((String) second));
        }
    }

    /** The record stays listed while the window is open; connections to it are closed at once. */
    public static void keepSdpRecord(String name, BluetoothAdapter adapter, UUID uuid) {
        BluetoothServerSocket server;
        try {
            server = adapter.listenUsingInsecureRfcommWithServiceRecord(name, uuid);
        } catch (IOException | SecurityException e) {
            Log.w("CarPlay-Fisker-Sdp", "SDP record " + name + " not registered: " + e);
            return;
        }
        try {
            while (CarPlayBluetooth.isWithinWindow() && adapter.isEnabled()) {
                try {
                    server.accept(1000).close();
                } catch (IOException timeout) {
                    // accept(timeout) also ends this way when nobody connected.
                }
            }
        } finally {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Speed in km/h read at the saved probe's SPEED address, or null. */
    public static Integer readSpeedKmh(Context context, AdbLink link) {
        Double value = UiHelper.readVehicleField(context, link, BydField.SPEED);
        return value == null ? null : (int) Math.round(value);
    }

    /** The device name on the dumpsys line for mac, or null. The MAC was checked by the caller. */
    public static String readDeviceName(String mac) {
        String output = FiskerSupport.runRootCommand(5000L, "dumpsys bluetooth_manager | grep -i -m1 -F '" + mac + "'");
        if (output == null) {
            return null;
        }
        for (String line : output.split("\n")) {
            int at = line.toUpperCase(Locale.ROOT).indexOf(mac.toUpperCase(Locale.ROOT));
            if (at < 0) {
                continue;
            }
            String rest = line.substring(at + mac.length());
            int bracket = rest.lastIndexOf(']');
            String name = (bracket >= 0 ? rest.substring(bracket + 1) : rest).trim();
            return name.isEmpty() ? null : name;
        }
        return null;
    }
}
