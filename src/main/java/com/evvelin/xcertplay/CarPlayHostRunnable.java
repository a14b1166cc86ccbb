/*
 * Packs many small deferred tasks for the host activity into one Runnable: the action code given
 * at construction picks a branch in run(), which reads fields of, or calls methods on, the shared
 * CarPlayHostActivity. Many branches first check for a destroyed activity or a missing root view.
 * Codes 3 and 19 post a follow-up instance (codes 11 and 21) to the root view's queue, and code 20
 * queues code 22 through runOnUiThread, so some work runs as a chain of two runnables. Codes
 * without a case fall to a retry.
 */
package com.evvelin.xcertplay;

import android.view.View;

import java.util.Set;

import unnamed.FailureResult;
import unnamed.SafeAreaHelperHolder;
import com.evvelin.xcertplay.fisker.FiskerAnalytics;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.orchestration.SessionController;

public final class CarPlayHostRunnable implements java.lang.Runnable {
    /**
     * Picks the branch run() takes; codes 0 to 28 each have a case, and any other value goes to
     * the default retry.
     */
    public final int action;
    public final CarPlayHostActivity host;

    public CarPlayHostRunnable(int i, CarPlayHostActivity carPlayHostActivity) {
        this.action = i;
        this.host = carPlayHostActivity;
    }

    @Override
    public final void run() {
        final CarPlayHostActivity carPlayHostActivity = this.host;
        switch (this.action) {
            case 0:
                // The queued flag is reset before the update; case 17 runs the same update without
                // touching the flag.
                carPlayHostActivity.connectionScreenQueued = false;
                carPlayHostActivity.updateConnectionScreen();
                return;
            case 1:
                View view = carPlayHostActivity.rootView;
                // Cases 1 and 13 skip the update while the root view has no size (width or height
                // 0), whereas cases 2, 5, 15 and 16 pass the current size even when it is zero.
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    carPlayHostActivity.scheduleSizeUpdate(view.getWidth(), view.getHeight());
                    return;
                }
                return;
            case 2:
                View view2 = carPlayHostActivity.rootView;
                if (view2 != null) {
                    carPlayHostActivity.scheduleSizeUpdate(view2.getWidth(), view2.getHeight());
                    return;
                }
                return;
            case 3:
                View view3 = carPlayHostActivity.rootView;
                if (view3 != null) {
                    // The start attempt is posted to the root view's queue and runs later as case
                    // 11, which checks again. With no root view nothing is posted.
                    view3.post(new CarPlayHostRunnable(11, carPlayHostActivity));
                    return;
                }
                return;
            case 4:
                carPlayHostActivity.carPlayConfig.refresh();
                return;
            case 5:
                View view4 = carPlayHostActivity.rootView;
                if (view4 != null) {
                    carPlayHostActivity.scheduleSizeUpdate(view4.getWidth(), view4.getHeight());
                    return;
                }
                return;
            case 6:
                Set set2 = CarPlayHostActivity.giveUpStates;
                // Starts without a destroyed check, unlike cases 11 and 12.
                carPlayHostActivity.tryStartSession();
                return;
            case 7:
                Set set3 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.refreshSession();
                return;
            case 8:
                Set set4 = CarPlayHostActivity.giveUpStates;
                if (!carPlayHostActivity.isDestroyed()) {
                    carPlayHostActivity.beginSession();
                    return;
                }
                return;
            case 9:
                Set set5 = CarPlayHostActivity.giveUpStates;
                // Acts only while the activity lives and the decoder is ready. When the analytics
                // check is enabled for the activity, it only stores mainHandler2 in the background
                // session's static hostLink and skips the click.
                if (!carPlayHostActivity.isDestroyed() && carPlayHostActivity.decoderReady) {
                    if (FiskerAnalytics.isEnabled(carPlayHostActivity)) {
                        CarPlayBackgroundSession backgroundSession = CarPlayBackgroundSession.INSTANCE;
                        CarPlayBackgroundSession.hostLink = carPlayHostActivity.mainHandler2;
                        return;
                    }
                    // performingClick is true only for the duration of the simulated click; the
                    // finally resets it even when the click handler throws or connectionMonitor is
                    // null.
                    carPlayHostActivity.performingClick = true;
                    try {
                        View view5 = carPlayHostActivity.connectionMonitor;
                        if (view5 != null) {
                            view5.performClick();
                            return;
                        }
                        return;
                    } finally {
                        carPlayHostActivity.performingClick = false;
                    }
                }
                return;
            case 10:
                Set set6 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.applyThemeColors();
                carPlayHostActivity.carPlayConfig.refresh();
                return;
            case 11:
                Set set7 = CarPlayHostActivity.giveUpStates;
                // No start when an orchestrator already exists, so a post from case 3 that arrives
                // after a session began does not start a second one.
                if (!carPlayHostActivity.isDestroyed() && carPlayHostActivity.orchestrator == null) {
                    carPlayHostActivity.tryStartSession();
                    return;
                }
                return;
            case 12:
                Set set8 = CarPlayHostActivity.giveUpStates;
                if (!carPlayHostActivity.isDestroyed()) {
                    carPlayHostActivity.tryStartSession();
                    return;
                }
                return;
            case 13:
                View view6 = carPlayHostActivity.rootView;
                if (view6 != null && view6.getWidth() > 0 && view6.getHeight() > 0) {
                    carPlayHostActivity.scheduleSizeUpdate(view6.getWidth(), view6.getHeight());
                    return;
                }
                return;
            case 14:
                Set set9 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.updateHotspotLabel();
                return;
            case 15:
                View view7 = carPlayHostActivity.rootView;
                if (view7 != null) {
                    carPlayHostActivity.scheduleSizeUpdate(view7.getWidth(), view7.getHeight());
                    return;
                }
                return;
            case 16:
                View view8 = carPlayHostActivity.rootView;
                if (view8 != null) {
                    carPlayHostActivity.scheduleSizeUpdate(view8.getWidth(), view8.getHeight());
                    return;
                }
                return;
            case 17:
                Set set10 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.updateConnectionScreen();
                return;
            case 18:
                Set set11 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.endSession();
                return;
            case 19:
                View view9 = carPlayHostActivity.rootView;
                if (view9 != null) {
                    // The notice is shown later as case 21, and only if the activity is still
                    // alive by then.
                    view9.post(new CarPlayHostRunnable(21, carPlayHostActivity));
                    return;
                }
                return;
            case 20:
                Set set12 = CarPlayHostActivity.giveUpStates;
                Set ignored = RecentAppsLoader.ignoredCategories;
                Object obj;
                try {
                    // Sends an app-switch key event through RecentAppsLoader.iconCache with a 4000
                    // ms limit; any throw, including a result that is not a String, becomes a
                    // FailureResult.
                    obj = (String) RecentAppsLoader.iconCache.invoke("input keyevent KEYCODE_APP_SWITCH", 4000L);
                } catch (Throwable th) {
                    obj = new FailureResult(th);
                }
                // A failure and a null result both reduce to null here, and either one queues case
                // 22 on the UI thread to log that Recents did not open; a non-null String logs
                // nothing.
                if ((!(obj instanceof FailureResult) ? obj : null) == null) {
                    carPlayHostActivity.runOnUiThread(new CarPlayHostRunnable(22, carPlayHostActivity));
                    return;
                }
                return;
            case 21:
                Set set13 = CarPlayHostActivity.giveUpStates;
                if (!carPlayHostActivity.isDestroyed()) {
                    carPlayHostActivity.showNotice("Reconnect now: applying what changed in CoastPlay's settings (system bars)");
                    return;
                }
                return;
            case 22:
                Set set14 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.logMessage("Quick menu: Recents not opened (no root)");
                return;
            case 23:
                // The card is hidden only while feature 111 is absent from activeFeatures.
                if (!carPlayHostActivity.activeFeatures.contains(111)) {
                    CenterMapCard.hideCard();
                    return;
                }
                return;
            case 24:
                // All must hold: feature 111 absent, activity alive, no takeover already pending
                // and no cluster band height; then root must not be granted and isCarPlayMapActive
                // must return true.
                if (!carPlayHostActivity.activeFeatures.contains(111) && !carPlayHostActivity.isDestroyed() && !carPlayHostActivity.clusterTakeoverPending && carPlayHostActivity.clusterBandHeight <= 0) {
                    Set set15 = RootAccess.cache;
                    if (!RootAccess.isRootGranted()) {
                        SafeAreaHelperHolder holder = SettingsHelper.safeAreaHolder;
                        if (SettingsHelper.isCarPlayMapActive(carPlayHostActivity)) {
                            // Set before the cluster is handed back, so a later run of this case
                            // sees the pending flag and returns at once.
                            carPlayHostActivity.clusterTakeoverPending = true;
                            carPlayHostActivity.logMessage("Cluster map: no CarPlay map for 15 s; handing the cluster back to the car");
                            carPlayHostActivity.returnClusterToCar();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 25:
                final AirPlaySession2 airPlaySession2 = carPlayHostActivity.airPlayConnection;
                // Requires a connected session that is not streaming, both destroyed checks (the
                // atomic flag and isDestroyed) false, and feature 110 absent.
                if (airPlaySession2 != null && !carPlayHostActivity.destroyed.get() && !carPlayHostActivity.isDestroyed() && !carPlayHostActivity.activeFeatures.contains(110) && !airPlaySession2.isStreaming()) {
                    // configured is set and the playback UI refreshed before handleStuckConnection
                    // receives this same session with ConnectionError.APP_MISSING.
                    carPlayHostActivity.configured = true;
                    carPlayHostActivity.logMessage("No CarPlay screen 10 s after the session started: the iPhone's CarPlay app is not running (iOS relaunches it after a pause)");
                    carPlayHostActivity.refreshPlaybackUi();
                    carPlayHostActivity.handleStuckConnection(airPlaySession2, ConnectionError.APP_MISSING, "CarPlay not opened on the iPhone");
                    return;
                }
                return;
            case 26:
                // autoBringBack is cleared first, so applySystemBars runs with it already false.
                carPlayHostActivity.autoBringBack = false;
                carPlayHostActivity.applySystemBars();
                return;
            case 27:
                Set set16 = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.flushPendingTouch();
                return;
            case 28:
                PendingSiriDoublePress pendingSiriDoublePress = carPlayHostActivity.hudCallbackB;
                // The pending press is taken and its field cleared at once, so it is consumed a
                // single time even when the checks below fail.
                carPlayHostActivity.hudCallbackB = null;
                // Acts only when the double-press option is on, the pending key matches the
                // assigned key, the press belongs to the session still connected (the same
                // object), and audio is not in use.
                if (pendingSiriDoublePress != null && WheelMapPrefs.isSiriDoublePressEnabled(carPlayHostActivity) && WheelMapPrefs.matchesSiri(carPlayHostActivity, pendingSiriDoublePress.assignedKey) && carPlayHostActivity.airPlayConnection == pendingSiriDoublePress.session && !ConnectionGate.isAudioInUse(carPlayHostActivity)) {
                    SessionController sessionController = carPlayHostActivity.orchestrator;
                    // This case only logs; sent is true when an orchestrator exists and reports
                    // active.
                    boolean sent = sessionController != null && sessionController.isActive();
                    carPlayHostActivity.logMessage("Siri: assigned double key " + pendingSiriDoublePress.keyCode + " sent=" + sent + " intervalMs=" + pendingSiriDoublePress.intervalMillis + " delayMs=" + pendingSiriDoublePress.triggerDelayMillis);
                    return;
                }
                return;
            default:
                Set set17 = CarPlayHostActivity.giveUpStates;
                // Any code outside 0 to 28 schedules a retry with argument 0 after 600 ms.
                carPlayHostActivity.scheduleRetry(0, 600L);
                return;
        }
    }
}
