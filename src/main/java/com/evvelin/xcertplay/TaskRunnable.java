/*
 * Packages one of five deferred actions as a Runnable. Kind selects the branch that run executes,
 * and target, extra, payload and flag are cast to different types in each branch. Kind 0 attaches
 * an AdbClusterActivity to its frame's display or starts a background check. Kind 1 logs a
 * GPS-press message, kind 2 passes a chosen file to SettingsActivity, and kind 3 syncs Android
 * night mode. Any other kind sends a map-zoom message to an AirPlay session. Callers must supply
 * objects of the types their kind casts to, or run throws ClassCastException.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.net.Uri;
import android.view.Display;
import android.widget.FrameLayout;

import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.vehiclestate.LocationFix;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages;
import com.evvelin.xcertplay.fisker.FiskerDispatcher;
import com.evvelin.xcertplay.fisker.SharedWorkers;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.DispatchRunnable2;
import unnamed.Pair3;
import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.ValueTriple;
import unnamed.StringsKt;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target, payload, extra;
    public final boolean flag;

    /**
     * The first two constructors set the same fields but take target, extra, payload and flag in
     * different argument orders.
     */
    public TaskRunnable(Object o, boolean b, Object o2, Comparable c, int i) {
        this.kind = i;
        this.target = o;
        this.flag = b;
        this.extra = o2;
        this.payload = c;
    }

    public TaskRunnable(Object o, Object o2, Serializable s, boolean b, int i) {
        this.kind = i;
        this.target = o;
        this.extra = o2;
        this.payload = s;
        this.flag = b;
    }

    /**
     * Fixes kind to 3, the night-mode branch.
     */
    public TaskRunnable(Context context,boolean z, String str, HostActivityCallback hostActivityCallback) {
        this.kind = 3;
        this.target = context;
        this.flag = z;
        this.payload = str;
        this.extra = hostActivityCallback;
    }

    @Override
    public final void run() {
        // Stays true unless the night-mode branch finds that both ways of setting the mode failed.
        boolean applied = true;
        switch (this.kind) {
            case 0:
                FrameLayout frameLayout = (FrameLayout) this.target;
                boolean recheck = this.flag;
                AdbClusterActivity adbClusterActivity = (AdbClusterActivity) this.extra;
                String value = (String) this.payload;
                int unset = AdbClusterActivity.UNSET;
                Display display = frameLayout.getDisplay();
                // A detached view yields a null display, which maps to -1.
                int displayId = display != null ? display.getDisplayId() : -1;
                // Attaches directly only when the id is above 0, which excludes the default
                // display 0, and no recheck was requested. Otherwise a thread named
                // cluster-display-check does the work.
                if (displayId > 0 && !recheck) {
                    adbClusterActivity.attachToCluster(displayId, value);
                } else {
                    new Thread(new DispatchRunnable2(8, adbClusterActivity, value), "cluster-display-check").start();
                }
                return;
            case 1:
                CarPlayHostActivity activity = (CarPlayHostActivity) this.target;
                LocationFix locationFix = (LocationFix) this.extra;
                String reason = (String) this.payload;
                boolean pressed = this.flag;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                activity.log(VehicleMessages.gpsPressedMessage(locationFix, reason, pressed));
                return;
            case 2:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                boolean cancelled = this.flag;
                File file = (File) this.extra;
                Uri uri = (Uri) this.payload;
                // Drops the result when the activity is closing or destroyed, or when the request
                // was cancelled. pendingRequest is cleared before processing.
                if (!settingsActivity.isClosing() && !settingsActivity.isActivityDestroyed() && !cancelled) {
                    settingsActivity.pendingRequest = null;
                    settingsActivity.processFile(file, uri);
                }
                return;
            case 3:
                Context context = (Context) this.target;
                boolean flag = this.flag;
                String source = (String) this.payload;
                HostActivityCallback hostActivityCallback = (HostActivityCallback) this.extra;
                // When this shared switch is false, the whole branch does nothing.
                if (!(Boolean) SharedWorkers.task.get()) {
                    return;
                }
                String mode = flag ? "yes" : "no";
                FiskerDispatcher fiskerDispatcher = SharedWorkers.lock;
                String output = (String) fiskerDispatcher.invoke("cmd uimode night");
                String current = null;
                if (output != null) {
                    // Trims and lowercases the command output so a reply such as " YES\n" compares
                    // equal to "yes".
                    current = StringsKt.trim(output).toString();
                    if (current != null) {
                        current = current.toLowerCase(Locale.ROOT);
                    }
                }
                // Skip when the reported night mode already matches
                if (current != null && StringsKt.textEquals(current, mode, false)) {
                    return;
                }
                // Tries the direct setter first. The shell command runs only when that returns
                // false, and applied turns false only when the command also returns null.
                if (!((Boolean) SharedWorkers.setDirectFunction.invoke(context, flag)).booleanValue() && fiskerDispatcher.invoke("cmd uimode night " + mode) == null) {
                    applied = false;
                }
                if (applied) {
                    // With flag true and a source s, the message is "Android dark mode: yes (s)".
                    hostActivityCallback.accept(LogFormat.concat("Android dark mode: ", mode, " (", source, ")"));
                }
                if (applied) {
                    "cmd uimode night ".concat(mode);
                }
                return;
            default:
                SessionController sessionController = (SessionController) this.target;
                AirPlaySession2 airPlaySession2 = (AirPlaySession2) this.extra;
                ValueTriple styleRange = (ValueTriple) this.payload;
                boolean zoomFlag = this.flag;
                // Sends only if this session is still the active one, the current range still
                // equals the captured one, and the session has at least one stream. This way a
                // runnable that ran late does nothing.
                if (sessionController.activeSession == airPlaySession2 && ContentEquality.isEqual(sessionController.currentRange(), styleRange) && airPlaySession2.streamCount > 0) {
                    // zoomDirection is 0 when flag is true and 1 when it is false, and it is
                    // nested under params with the session uuid.
                    airPlaySession2.sendMessage(Collections2.linkedMapOf(new Pair3[]{new Pair3("type", "changeMapZoomLevel"), new Pair3("params", Collections2.linkedMapOf(new Pair3[]{new Pair3("uuid", airPlaySession2.uuid), new Pair3("zoomDirection", Integer.valueOf(zoomFlag ? 0 : 1))}))}));
                }
                return;
        }
    }
}
