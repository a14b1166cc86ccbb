package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.evvelin.xcertplay.BackgroundConnect;
import com.evvelin.xcertplay.CarPlayBluetooth;
import com.evvelin.xcertplay.DriverLog;
import com.evvelin.xcertplay.IconCacheRedrawer;
import com.evvelin.xcertplay.WifiDriverInstaller;
import com.evvelin.xcertplay.adb.AdbStream;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.WifiMacHelper;
import com.evvelin.xcertplay.hud.AdbRhythmController;
import com.evvelin.xcertplay.hud.BydCallController;
import com.evvelin.xcertplay.hud.CarRhythmController;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.LampConfig;
import com.evvelin.xcertplay.media.MediaLampSync;
import com.evvelin.xcertplay.media.RateController;

import java.util.ArrayList;

/** Context-bound jobs; kind selects which one run() does. */
public final class ActionTask2 implements Runnable {
    public final Context context;
    public final int kind;

    public ActionTask2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (this.kind) {
            case 4:
                // Another icon pass, for the icons Launcher3 has drawn again since the last one.
                IconCacheRedrawer.executor.execute(new q32(context, 3));
                return;
            case 8:
                BackgroundConnect.tryAutoConnect(context);
                return;
            case 9: {
                // Runs once per process on the Bluetooth handler: the receivers for adapter state,
                // bonding and pairing requests, then the first paging round and SDP search.
                if (CarPlayBluetooth.active) {
                    return;
                }
                CarPlayBluetooth.active = true;
                Context appContext = context.getApplicationContext();
                CarPlayBluetooth.appContext = appContext;
                appContext.registerReceiver(CarPlayBluetooth.placeholderTask,
                        new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
                appContext.registerReceiver(CarPlayBluetooth.stateLock,
                        new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"));
                appContext.registerReceiver(CarPlayBluetooth.threadLock,
                        new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST"));
                CarPlayBluetooth.scheduleReset();
                CarPlayBluetooth.startSdpSearch(appContext);
                return;
            }
            case 10:
                CarPlayBluetooth.startSdpSearch(context);
                return;
            case 11:
                // The head unit restarts so the installed drivers load at boot.
                if (FiskerSupport.runRootCommand(10000L, "svc power reboot") == null) {
                    DriverLog.log(context, "restart failed: no root");
                }
                return;
            case 12: {
                WifiDriverInstaller.refreshStatus(context);
                ArrayList<Task> callbacks;
                synchronized (WifiDriverInstaller.INSTANCE) {
                    WifiDriverInstaller.workerScheduled = false;
                    callbacks = new ArrayList<>(WifiDriverInstaller.pendingCallbacks);
                    WifiDriverInstaller.pendingCallbacks.clear();
                }
                // The queued callers are answered on the main thread.
                for (Task callback : callbacks) {
                    WifiDriverInstaller.mainHandler.post(new IndexedRunnable(5, callback));
                }
                return;
            }
            case 14: {
                // The real wlan0 address, which apps without root see only as a placeholder.
                String mac = WifiMacHelper.normalizeMac(FiskerSupport.runRootCommand(5000L, "cat /sys/class/net/wlan0/address"));
                if (mac != null) {
                    WifiMacHelper.lastMac = mac;
                }
                return;
            }
            case 15:
            case 16:
                CarRhythmController.refresh(context);
                return;
            case 17: {
                int[] peaks = (int[]) CarRhythmController.pending.getAndSet(null);
                AdbStream session = AdbRhythmController.helperSession;
                // Bands reach the car through the helper only; the in-process backend cannot send
                // them.
                if (peaks == null || session == null || CarRhythmController.activeBackend != CarRhythmController.helperBackend) {
                    return;
                }
                StringBuilder command = new StringBuilder("bands");
                for (int level : peaks) {
                    command.append(' ').append(level);
                }
                String reply = session.sendCommand(1000, command.toString());
                if (reply != null && !reply.contains("bands")) {
                    Log.w("DiPlay-CarRhythm", "helper replied " + reply.trim());
                }
                return;
            }
            case 18:
                BydCallController.armCallWatcher(context);
                return;
            default: {
                // Settings were saved, or a new pipeline loads the saved ones: the lamp follows them from now on.
                MediaLampSync.context = context.getApplicationContext();
                LampConfig config = AmbientMediaUtils.loadSettings(context);
                MediaLampSync.settings = config;
                MediaLampSync.dimmingState = new RateController(MediaLampSync.settings.speed);
                MediaLampSync.updatePresets(false);
                if (!MediaLampSync.settings.enabled) {
                    MediaLampSync.releaseLamp();
                }
                MediaLampSync.updateTimer();
            }
        }
    }
}
