/*
 * Keeps the state of one HUD cluster activity, shown on a separate display and tied to a CarPlay
 * host activity, in static fields that all callers share. launch checks the host and its display,
 * records the host and starts a background launch thread with a new generation number and a random
 * token. resetHudState undoes all of this: it bumps the generation, clears the token, host,
 * surface and safe area fields, hides the HUD and finishes the cluster activity. requestRetry
 * schedules the dismiss task five seconds ahead, and the visibility and safe area setters push
 * changes to the live cluster activity.
 */
package com.evvelin.xcertplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.UUID;

import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.hud.ClusterTurnGuidance;
import com.evvelin.xcertplay.hud.HudController;
import unnamed.MiscHelpers;

public final class AdbClusterController {
    public static boolean launchInFlight;
    /**
     * Incremented by every launch and every reset; the launch thread is given the value current
     * when it started, so any later increment leaves that value behind.
     */
    public static volatile int launchGeneration;
    /**
     * Each launch sets a new random UUID here; resetHudState passes the old one to
     * HudController.clearLaunch.
     */
    public static volatile String launchToken;
    public static boolean hudUnbinding;
    public static Surface surface;
    public static Object surfaceOwner;
    public static volatile boolean surfaceReady;
    public static HostActivityCallback sessionCallback;
    public static SafeAreaRect airplaySource;
    public static float overlayOpacity = 1.0f;
    public static boolean nightMode;
    public static CarPlayHostActivity carPlayHost;
    public static LaunchMonitor launchMonitor;
    public static boolean hudVisible;
    public static ClusterTurnGuidance turnGuidance;
    public static boolean taskbarObserverRegistered;
    public static Object safeAreaOwner;
    public static SafeAreaRect safeAreaValue;
    public static WeakReference<AdbClusterActivity> hudActivityRef = new WeakReference<>(null);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no display; isShowing reports true only once this is above 0.
     */
    public static volatile int adbDisplayId = -1;
    public static WeakReference<Activity> hostActivityRef = new WeakReference<>(null);
    public static final DispatchTask2 dismissTask = new DispatchTask2(5);
    public static int hudRotation = -1;
    public static int hudWidthPercent = 76;
    public static int hudHeightPercent = 30;
    public static int hudOffsetXPercent = 55;
    public static int hudOffsetYPercent = 85;
    public static WeakReference<Activity> fallbackHostRef = new WeakReference<>(null);

    /**
     * Leaves the layout percentages, overlay opacity, night mode, session callback, AirPlay source
     * and taskbar flag unchanged.
     */
    public static void resetHudState() {
        Activity hostActivity = hostActivityRef.get();
        Context applicationContext;
        if (hostActivity != null) {
            applicationContext = hostActivity.getApplicationContext();
        } else {
            applicationContext = null;
        }
        // The context and token are read before hostActivityRef and launchToken are cleared below;
        // after that, clearLaunch could no longer receive them.
        String token = launchToken;
        // Invalidates any launch still in flight
        launchGeneration++;
        hudUnbinding = false;
        launchToken = null;
        adbDisplayId = -1;
        hostActivityRef.clear();
        if (applicationContext != null) {
            HudController.clearLaunch(applicationContext, token);
        }
        mainHandler.removeCallbacks(dismissTask);
        LaunchMonitor monitor = launchMonitor;
        if (monitor != null) {
            monitor.cancel(null);
        }
        launchMonitor = null;
        carPlayHost = null;
        hudRotation = -1;
        surface = null;
        surfaceOwner = null;
        surfaceReady = false;
        launchInFlight = false;
        turnGuidance = null;
        safeAreaOwner = null;
        fallbackHostRef.clear();
        safeAreaValue = null;
        // Runs while hudActivityRef still refers to the cluster activity, so that activity is told
        // to update its visibility before it is finished.
        setHudVisible(false);
        Activity clusterActivity = hudActivityRef.get();
        hudActivityRef.clear();
        if (clusterActivity != null) {
            clusterActivity.finish();
        }
    }

    public static void launch(Activity activity) {
        if (!RootAccess.isRestricted()) {
            Display display = UiHelper.findDisplay(activity);
            if (SettingsHelper.isConsoleHost(activity)) {
                if (display != null) {
                    String name = display.getName();
                    Point point = new Point();
                    display.getRealSize(point);
                    // A console host with a display goes on only if the real width, display height
                    // and name mark a virtual surface; with no display at all it goes on.
                    if (!SurfaceRegions.isVirtualSurface(point.x, MiscHelpers.displaySize(display).y, name)) {
                        return;
                    }
                }
            } else if (!SettingsHelper.isFallbackHost(activity) || display != null) {
                // Reached by a host that is not a console host and is either not a fallback host
                // or does have a display.
                return;
            }
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // While a console host is unbinding, a dead cluster activity ends the call here.
                // With a live one, the launch check below also fails, so only the host reference
                // gets updated.
                if (SettingsHelper.isConsoleHost(activity) && hudUnbinding) {
                    Activity clusterActivity = hudActivityRef.get();
                    if (clusterActivity == null || clusterActivity.isFinishing() || clusterActivity.isDestroyed()) {
                        return;
                    }
                }
                CarPlayHostActivity host = carPlayHost;
                // Only the registered CarPlay host, or the fallback host when no CarPlay host is
                // registered, can drive the launch.
                if (host == activity || host == null && fallbackHostRef.get() == activity) {
                    hostActivityRef = new WeakReference<>(activity);
                    Activity clusterActivity = hudActivityRef.get();
                    // launchInFlight stops a second thread from starting; in the code here only
                    // resetHudState clears it.
                    if ((clusterActivity == null || clusterActivity.isFinishing() || clusterActivity.isDestroyed()) && !launchInFlight) {
                        launchInFlight = true;
                        launchGeneration++;
                        int generation = launchGeneration;
                        String token = UUID.randomUUID().toString();
                        launchToken = token;
                        adbDisplayId = -1;
                        Context applicationContext = activity.getApplicationContext();
                        boolean hasHost = carPlayHost != null;
                        new Thread(new ClusterLaunchTask(applicationContext, token, hasHost, generation), "adb-cluster-launch").start();
                    }
                }
            }
        }
    }

    public static boolean isShowing() {
        AdbClusterActivity adbClusterActivity = hudActivityRef.get();
        return adbClusterActivity != null && !adbClusterActivity.isFinishing() && !adbClusterActivity.isDestroyed() && adbDisplayId > 0;
    }

    /**
     * Removing the pending dismiss first leaves at most one scheduled. It is scheduled again only
     * when the host activity is alive, a CarPlay or fallback host is registered, and a console
     * host is not unbinding; passing true clears the unbinding flag first.
     */
    public static void requestRetry(boolean restartBinding) {
        if (restartBinding) {
            hudUnbinding = false;
        }
        mainHandler.removeCallbacks(dismissTask);
        Activity activity = hostActivityRef.get();
        if (activity != null) {
            if ((!SettingsHelper.isConsoleHost(activity) || !hudUnbinding) && (carPlayHost != null || fallbackHostRef.get() != null)) {
                mainHandler.postDelayed(dismissTask, 5000L);
            }
        }
    }

    public static void setHudVisible(boolean visible) {
        hudVisible = visible;
        AdbClusterActivity adbClusterActivity = hudActivityRef.get();
        if (adbClusterActivity != null) {
            adbClusterActivity.updateVisibility();
        }
    }

    /**
     * Updates from any object other than the registered safeAreaOwner are ignored; accepted values
     * go through clampTo(1920, 720) before the cluster activity is told to refresh.
     */
    public static void setSafeAreaProvider(Object owner, SafeAreaRect safeArea) {
        if (safeAreaOwner == owner) {
            safeAreaValue = safeArea.clampTo(1920, 720);
            AdbClusterActivity adbClusterActivity = hudActivityRef.get();
            if (adbClusterActivity != null) {
                adbClusterActivity.updateSafeArea();
            }
        }
    }
}
