/*
 * Runs one of several maintenance jobs, chosen by an integer mode fixed at construction. Mode 0
 * copies the car hotspot SSID, passphrase and security from the system AP config into the app's
 * settings when they differ. Mode 1 tries a reboot through a root shell; if that returns nothing,
 * it posts a mode 2 instance to the main thread, which reports the refusal through the callback
 * and a toast. Any other mode drives Wi-Fi scan pause recovery through a StartupGate kept in
 * WifiScanPause, then schedules or cancels a delayed follow-up.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.coastplay.R;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import unnamed.ContextRunnable;
import unnamed.SafeAreaHelperHolder;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.UnaryFunction;
import unnamed.q31;
import unnamed.c53;

public final class MaintenanceTask implements Runnable {

    public final int mode;
    public final UnaryFunction callback;
    public final Context context;

    /**
     * The two constructors differ only in argument order; both store the same three values.
     */
    public MaintenanceTask(UnaryFunction unaryFunction, Context context, int mode) {
        this.mode = mode;
        this.callback = unaryFunction;
        this.context = context;
    }

    public MaintenanceTask(Context context, UnaryFunction unaryFunction, int mode) {
        this.mode = mode;
        this.context = context;
        this.callback = unaryFunction;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Context context = this.context;
        UnaryFunction callback = this.callback;
        switch (mode) {
            case 0:
                // Seeds the shared app context only while it is unset, so the first caller's
                // application context is the one kept.
                if (com.evvelin.xcertplay.fisker.FiskerSupport.appContext == null) {
                    com.evvelin.xcertplay.fisker.FiskerSupport.appContext = context.getApplicationContext();
                }
                com.evvelin.xcertplay.network.CarHotspotSavedCredentials credentials = null;
                // The AP config is read only when the CAN reader reports itself available.
                // Otherwise credentials stay null and the job ends without changes.
                if (com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable()) {
                    String sourceDir = context.getApplicationInfo().sourceDir;
                    if (sourceDir != null) {
                        // Reads with a 15000 timeout value, passing the APK source path and the
                        // callback. A null source path skips the read entirely.
                        credentials = com.evvelin.xcertplay.network.HotspotWifiUtils.readApConfig(new CallbackDispatcher(12), sourceDir, 15000, callback).credentials;
                    }
                }
                if (credentials != null) {
                    String ssid = credentials.ssid;
                    SafeAreaHelperHolder helper = SettingsHelper.safeAreaHelper;
                    // Saves all three values when any one of SSID, passphrase or security differs
                    // from what is stored. If all three match, nothing is written or logged.
                    if (!q31.i(ssid, SettingsHelper.getHotspotSsid(context)) || !credentials.passphrase.equals(SettingsHelper.getHotspotPassphrase(context)) || credentials.security != SettingsHelper.getHotspotSecurity(context)) {
                        SettingsHelper.setHotspotSsid(context, credentials.ssid);
                        SettingsHelper.setHotspotPassphrase(context, credentials.passphrase);
                        SettingsHelper.setHotspotSecurity(context, credentials.security);
                        callback.a("car hotspot details updated from Android: ssid=" + credentials.ssid + " security=" + credentials.security);
                    }
                    return;
                }
                return;
            case 1:
                RootSession session = com.evvelin.xcertplay.fisker.RootAccess.session;
                // A null result from the root command is treated as failure. A non-null result
                // ends this mode with nothing more done.
                if (com.evvelin.xcertplay.fisker.FiskerSupport.runRootCommand(10000L, "svc power reboot") == null) {
                    // The report is posted to the main looper because it shows a toast, which
                    // needs a looper thread. Mode 2 of this same class does the reporting.
                    new Handler(Looper.getMainLooper()).post(new MaintenanceTask(callback, context, 2));
                }
                return;
            case 2:
                callback.a("Reboot Pulse: refused (no root)");
                String noRootMsg = context.getString(R.string.reboot_pulse_failed);
                com.evvelin.xcertplay.fisker.FiskerSupport.logger = new SwitchFunction2(3);
                com.evvelin.xcertplay.fisker.FiskerSupport.showToast(context, noRootMsg, true);
                return;
            default:
                Context ctx = context;
                UnaryFunction cb = callback;
                // The gate is created lazily and stored in a static field, so later runs reuse one
                // instance along with its pending keys.
                com.evvelin.xcertplay.network.StartupGate active = com.evvelin.xcertplay.network.WifiScanPause.wifiSessionScheduler;
                if (active == null) {
                    // The gate's access state starts from whether a restore is pending in the
                    // scan-pause preferences.
                    SharedPreferences initTimer = ctx.getSharedPreferences("diplay_wifi_scan_pause", 0);
                    com.evvelin.xcertplay.network.AdbAccessState accessChecker = new com.evvelin.xcertplay.network.AdbAccessState(initTimer.contains("restore_pending"), new com.evvelin.xcertplay.adb.AdbCallbacks(13, initTimer));
                    active = new com.evvelin.xcertplay.network.StartupGate(
                            new ActionDispatcher(ctx, 16),
                            new DispatchTask(21, accessChecker),
                            new unnamed.BoundMethodReference(1, accessChecker, com.evvelin.xcertplay.network.AdbAccessState.class, "save", "save(Z)Z", 0, 12)
                    );
                    com.evvelin.xcertplay.network.WifiScanPause.wifiSessionScheduler = active;
                }
                Object recoverResult;
                // Errors from the callback are captured in a FailureResult instead of propagating.
                // The scheduling step below therefore still runs, and the error is only logged as
                // a retry warning.
                try {
                    cb.a(active);
                    recoverResult = c53.a;
                } catch (Throwable t) {
                    recoverResult = new FailureResult(t);
                }
                Throwable err = ResultUnwrap.exceptionOrNull(recoverResult);
                if (err != null) {
                    Log.w("DiPlayWifiScan", "Wi-Fi scan recovery will retry", err);
                }
                // With no pending keys and the permission check passing, a follow-up runs 30
                // seconds later. An existing future is left in place, so repeated runs do not
                // stack schedules.
                if (active.pendingKeys.isEmpty() && (Boolean) active.permissionCheck.b()) {
                    if (com.evvelin.xcertplay.network.WifiScanPause.scanFuture == null) {
                        com.evvelin.xcertplay.network.WifiScanPause.scanFuture = com.evvelin.xcertplay.network.WifiScanPause.executor.schedule(new ContextRunnable(ctx, 23), 30L, TimeUnit.SECONDS);
                    }
                } else {
                    Future scanSession = com.evvelin.xcertplay.network.WifiScanPause.scanFuture;
                    // cancel(false) lets a follow-up that is already running finish. The field is
                    // then cleared so the next passing run can schedule a new one.
                    if (scanSession != null) scanSession.cancel(false);
                    com.evvelin.xcertplay.network.WifiScanPause.scanFuture = null;
                    active.isComplete();
                }
                return;
        }
    }
}
