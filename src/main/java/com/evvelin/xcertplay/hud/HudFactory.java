package com.evvelin.xcertplay.hud;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.media.NowPlayingInfo;

import unnamed.HudStore;
import unnamed.Unit;
import unnamed.UnaryFunction;

/** Builders for the HUD outputs, and the ADB link that switches Bluetooth for them. */
public final class HudFactory {
    public static final AdbLink adbLink = new AdbLink("DiPlay-BT-Suspend");

    /** Android's Bluetooth switch, null when it cannot be read. */
    public static Boolean isBluetoothEnabled(Context context) {
        try {
            BluetoothManager manager = context.getSystemService(BluetoothManager.class);
            return manager == null || manager.getAdapter() == null ? null : manager.getAdapter().isEnabled();
        } catch (Throwable th) {
            return null;
        }
    }

    /** A lamp client (its state is the device) over a new ambient light helper session. */
    public static CarPlayBridge create(Context context) {
        return new CarPlayBridge(new HudDevice(context, BydAmbientLightTool.class, "DiPlay-Ambient"));
    }

    /** Shows the playing song over the cluster while the song display is on. */
    public static Object build(Context context, NowPlayingInfo info) {
        ClusterSongDisplay.appContext = context.getApplicationContext();
        if (info != null && info.title != null && HudOverlayChecker.isClusterSongEnabled(context)) {
            ClusterSong request = new ClusterSong(info.title, info.playing, info.artist == null ? info.title : info.artist, null, 8);
            synchronized (ClusterSongDisplay.overlayState) {
                ClusterSongDisplay.token = request;
                ClusterSongDisplay.current = request;
            }
            ClusterSongDisplay.executor.execute(new OverlayShowTask(context, request, 0));
        }
        return Unit.INSTANCE;
    }

    /** Announces the app's label on the HUD for the post recorded at token, unless a newer one replaced it. */
    public static void postLabel(HudStore store, long token, String label, UnaryFunction onMessage) {
        synchronized (store.lock) {
            if (store.lastUpdate == null || store.lastUpdate != token) {
                return;
            }
        }
        HudManager.showOverlay(null, label);
        onMessage.invoke("HUD label " + label);
    }
}
