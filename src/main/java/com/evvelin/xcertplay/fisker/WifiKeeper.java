/*
 * Starts the Wi-Fi keeper only when the Fisker CAN reader is available. With a positive restore
 * delay, it registers a receiver for WIFI_KEEPER_ON once and queues an ActionRunnable with the
 * package name and delay. Otherwise it queues TaskRunnable(1). All of this work runs on one thread
 * named "carplay-fisker-wifi-keeper".
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.evvelin.xcertplay.PlatformCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionReceiver;
import unnamed.ActionRunnable;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;

/**
 * Registers the Wi-Fi keeper receiver once and runs the keeper's work
 * on a single background thread.
 */
public abstract class WifiKeeper {

    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(0));

    /**
     * Set before registering so that repeated calls do not register twice, and reset to false when
     * registration throws so a later call can retry.
     */
    public static volatile boolean receiverRegistered = false;

    public static void startWifiKeeper(Context ctx) {
        if (FiskerSupport.appContext == null) {
            FiskerSupport.appContext = ctx.getApplicationContext();
        }
        CarPlaySettings settings = CarPlaySettings.instance;
        int restoreSec = CarPlaySettings.getRestoreWifiSeconds(ctx);
        if (restoreSec > 0 && FiskerCanReader.INSTANCE.isAvailable()) {
            if (!receiverRegistered) {
                receiverRegistered = true;
                Context reg = ctx.getApplicationContext();
                ActionReceiver receiver = new ActionReceiver(3, reg);
                IntentFilter filter = new IntentFilter("com.coastplay.action.WIFI_KEEPER_ON");
                Object reg2;
                try {
                    // On API 33 and above, the receiver is registered through the not-exported
                    // helper; older releases use the plain registerReceiver call.
                    reg2 = Build.VERSION.SDK_INT >= 33
                            ? PlatformCompat.registerNotExportedBroadcastReceiver(reg, receiver, filter)
                            : reg.registerReceiver(receiver, filter);
                } catch (Throwable t) {
                    reg2 = new FailureResult(t);
                }
                if (ResultUnwrap.exceptionOf(reg2) != null) {
                    receiverRegistered = false;
                }
            }
            String myPkg = ctx.getPackageName();
            CarPlaySettings s = CarPlaySettings.instance;
            int delay = CarPlaySettings.getRestoreWifiSeconds(ctx);
            // Queued on every call with a positive delay, not only the first one, so repeated
            // starts queue repeated runs on the single thread.
            executor.execute(new ActionRunnable(myPkg, delay, 7));
        } else if (FiskerCanReader.INSTANCE.isAvailable()) {
            // Reached when the restore delay is zero or negative while the reader is available; no
            // receiver is registered on this path.
            executor.execute(new TaskRunnable(1));
        }
    }
}
