/*
 * Drives the lifecycle of a SettingsActivity built from a ScreenHost and a recreate flag. attach
 * loads tokens, starts helpers, registers download and update listeners, schedules periodic work
 * and may navigate or auto-connect. detach removes the listeners and callbacks that attach added.
 * destroy does the same and also stops the hotspot and Bluetooth, releases resources and bumps the
 * generation counters. saveState writes the current page and setup fields to a Bundle. The
 * activity's handler, subscription and channel listeners are shared across these calls, so each
 * step removes or disposes the old entry before adding a new one.
 */
package com.evvelin.xcertplay.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;

import com.evvelin.xcertplay.AudioSettingsPage;
import com.evvelin.xcertplay.CarPlayBackgroundSession;
import com.evvelin.xcertplay.CarPlayBluetooth;
import com.evvelin.xcertplay.ContextActionRunnable;
import com.evvelin.xcertplay.DispatchRunnable;
import com.evvelin.xcertplay.DisplaySettingsHandler;
import com.evvelin.xcertplay.ExecutorHub;
import com.evvelin.xcertplay.HostActions;
import com.evvelin.xcertplay.HostStateRegistry;
import com.evvelin.xcertplay.HotspotJoinView;
import com.evvelin.xcertplay.IconCacheRedrawer;
import com.evvelin.xcertplay.LanguageList;
import com.evvelin.xcertplay.LauncherAliasManager;
import com.evvelin.xcertplay.PeriodicTask;
import com.evvelin.xcertplay.SettingsActionTask;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.SettingsPage;
import com.evvelin.xcertplay.UiHelper;
import com.evvelin.xcertplay.ValueFormatter;
import com.evvelin.xcertplay.WifiDriverInstaller;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.WifiKeeper;
import com.evvelin.xcertplay.fisker.WifiKitInstaller;
import com.evvelin.xcertplay.fisker.WifiMacHelper;
import com.evvelin.xcertplay.network.AdbHotspotSession;
import com.evvelin.xcertplay.network.AutoEnableResult;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.evvelin.xcertplay.update.ChannelHolder;
import com.evvelin.xcertplay.update.DownloadTracker;
import com.evvelin.xcertplay.update.FeedbackSender;
import com.evvelin.xcertplay.update.PendingReportScheduler;
import com.evvelin.xcertplay.update.UpdateNotifier;

import unnamed.q31;
import unnamed.q32;
import unnamed.Disposable;

public final class ScreenPresenter {

    public final SettingsActivity activity;

    public ScreenPresenter(ScreenHost host, boolean recreate) {
        this.activity = new SettingsActivity(host, recreate);
    }

    public final void destroy() {
        SettingsActivity settingsActivity = activity;
        // Transient state is cleared before the subscription and callbacks are dropped, and
        // teardown then continues from there.
        settingsActivity.clearTransientState();

        Disposable disposable = settingsActivity.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
        settingsActivity.subscription = null;
        settingsActivity.handler.removeCallbacks(settingsActivity.periodicTask);

        HotspotJoinView hotspotJoinView = settingsActivity.hotspotJoinView;
        if (hotspotJoinView != null) {
            // The join view is flagged as disposed and its running flag is forced to started
            // before the cached session is read. Any AdbHotspotSession already present is then
            // cancelled, and the view's container is released.
            hotspotJoinView.disposed = true;
            hotspotJoinView.runningFlag.started.set(true);
            AdbHotspotSession session = (AdbHotspotSession) hotspotJoinView.runningFlag.cached;
            if (session != null) {
                session.cancel();
            }
            hotspotJoinView.container = null;
        }

        settingsActivity.stopHotspot();
        settingsActivity.stopBluetooth();
        settingsActivity.releaseResources();
        settingsActivity.handler.removeCallbacks(settingsActivity.statusRunnable);
        // The generation counter is bumped outside the lock. stateVersion and stateEpoch are
        // bumped together under stateLock, so readers holding that lock see both counters change
        // at once.
        settingsActivity.generation++;

        synchronized (settingsActivity.stateLock) {
            settingsActivity.stateVersion++;
            settingsActivity.stateEpoch++;
        }

        // All four flags are reset, and the host reference is dropped, so the activity no longer
        // holds the host after destroy.
        settingsActivity.running = false;
        settingsActivity.paused = false;
        settingsActivity.attached = false;
        settingsActivity.pendingSync = false;
        settingsActivity.hostRef = null;
    }

    public final void detach() {
        SettingsActivity settingsActivity = activity;

        // The static listener is cleared unconditionally, even if another presenter has set it
        // since this one attached.
        UpdateNotifier.listener = null;

        DownloadTracker channel = ChannelHolder.primary;
        // This removes the same primaryAction and secondaryAction objects that attach adds, so
        // attach and detach must stay paired on one activity.
        channel.listeners.remove(settingsActivity.primaryAction);

        DownloadTracker secondaryChannel = ChannelHolder.secondary;
        secondaryChannel.listeners.remove(settingsActivity.secondaryAction);

        settingsActivity.handler.removeCallbacks(settingsActivity.deferredRunnable);
        settingsActivity.resumed = false;

        Disposable disposable = settingsActivity.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
        settingsActivity.subscription = null;
        settingsActivity.handler.removeCallbacks(settingsActivity.periodicTask);

        settingsActivity.stopBluetooth();
        // The returning flag is carried into pendingRefresh. If it was set, the next attach skips
        // automatic page navigation, because that navigation requires pendingRefresh to be false.
        settingsActivity.pendingRefresh = settingsActivity.returning;
        settingsActivity.handler.removeCallbacks(settingsActivity.refreshRunnable);
    }

    public final void attach() {
        SettingsActivity settingsActivity = activity;

        ExecutorHub.register(settingsActivity, new ValueFormatter(22));

        SettingsHelper.bind(settingsActivity);
        SettingsHelper.register(settingsActivity);

        TransportUtils.loadApiToken(settingsActivity);
        FeedbackSender.loadToken(settingsActivity);

        WifiKeeper.startWifiKeeper(settingsActivity);
        WifiMacHelper.trigger(settingsActivity);

        CarPlayBluetooth.runOnMainHandler(settingsActivity);

        IconCacheRedrawer iconCacheRedrawer = IconCacheRedrawer.instance;
        FiskerCanReader canReader = FiskerCanReader.instance;
        // Transparent icon redrawing starts only when the CAN reader is available and the setting
        // is enabled. The receiver and the executor task use the application context.
        if (canReader.isAvailable() && IconCacheRedrawer.isTransparentIconsEnabled(settingsActivity)) {
            Context appContext = settingsActivity.getApplicationContext();
            iconCacheRedrawer.registerPackageReceiver(appContext);
            IconCacheRedrawer.executor.execute(new q32(appContext, 3));
        }

        // Without a CAN reader, the driver trial below is skipped entirely. With one, a trial runs
        // if the status was never queried, or if the last status still reports pending parts.
        LauncherAliasManager.applyLauncherAlias(6, settingsActivity, false);

        WifiDriverInstaller wifiDriverInstaller = WifiDriverInstaller.instance;
        Context context = settingsActivity.currentContext();
        SettingsActionTask actionTask = new SettingsActionTask(settingsActivity, false, 12);

        driverTrial:
        {
            // Once the driver status is known, a trial only starts while kit parts are still pending.
            if (canReader.isAvailable() && (!WifiDriverInstaller.statusQueried || WifiKitInstaller.hasPendingParts(WifiDriverInstaller.lastStatus))) {
                // trialPending is checked and set under the installer's monitor, so concurrent
                // attaches queue at most one trial while the flag stays set.
                synchronized (wifiDriverInstaller) {
                    if (WifiDriverInstaller.trialPending) {
                        break driverTrial;
                    }
                    WifiDriverInstaller.trialPending = true;
                }

                // The worker task gets the application context rather than the activity, and it
                // receives the SettingsActionTask built above.
                Context appContext = context.getApplicationContext();
                WifiDriverInstaller.worker.execute(new ContextActionRunnable(appContext, actionTask, 0));
            }
        }

        UiHelper.restoreWheelKeys(settingsActivity);
        settingsActivity.refreshUi();

        // The language check runs only below API 33. For example, on API 30 a change from "en" to
        // "de" stores "de", rebuilds the panel and returns early. That early return skips every
        // later step, including the listener registrations and the periodic task.
        boolean languageChanged = Build.VERSION.SDK_INT < 33 &&
                !LanguageList.currentCode(settingsActivity).equals(settingsActivity.lastLanguage);

        if (languageChanged) {
            settingsActivity.lastLanguage = LanguageList.currentCode(settingsActivity);
            ((HostActions) settingsActivity.host).rebuildPanel();
            return;
        }

        settingsActivity.handler.removeCallbacks(settingsActivity.refreshRunnable);
        // The removal comes before the post, so repeated attaches leave at most one queued copy of
        // refreshRunnable.
        settingsActivity.handler.post(settingsActivity.refreshRunnable);
        settingsActivity.lastTick = SystemClock.uptimeMillis();
        settingsActivity.applyConfig();

        // If auto-enable stopped earlier for lack of the write-settings permission, and the
        // permission is now granted, the stored result is cleared and the granted path runs.
        if (settingsActivity.autoEnableResult == AutoEnableResult.PERMISSION_REQUIRED && Settings.System.canWrite(settingsActivity)) {
            settingsActivity.autoEnableResult = null;
            settingsActivity.permissionPending = false;
            settingsActivity.onPermissionGranted();
        }

        String savedReleaseKey = settingsActivity.getSavedReleaseKey();
        settingsActivity.savedRelease = TransportUtils.loadSavedRelease(settingsActivity, savedReleaseKey);

        // These listener registrations are undone by detach.
        UpdateNotifier.listener = new DisplaySettingsHandler(settingsActivity, false, 2);

        DownloadTracker channel = ChannelHolder.primary;
        channel.listeners.add(settingsActivity.primaryAction);

        DownloadTracker secondaryChannel = ChannelHolder.secondary;
        secondaryChannel.listeners.add(settingsActivity.secondaryAction);

        settingsActivity.resumeServices();

        PendingReportScheduler reportScheduler = PendingReportScheduler.instance;
        Context scheduledContext = settingsActivity.getApplicationContext();
        reportScheduler.registerCallback(scheduledContext);

        settingsActivity.refreshUi();

        // Navigation happens only when restoring, returning and pendingRefresh are all false. The
        // page is tested against settings, connection and setup before home, and any other page is
        // left as it is.
        if (!settingsActivity.restoring && !settingsActivity.returning && !settingsActivity.pendingRefresh &&
            (q31.i(settingsActivity.page, "settings") || q31.i(settingsActivity.page, "connection") || q31.i(settingsActivity.page, "setup"))) {
            settingsActivity.showSettings();
        } else if (!settingsActivity.restoring && !settingsActivity.returning && !settingsActivity.pendingRefresh &&
            q31.i(settingsActivity.page, "home")) {
            settingsActivity.showHome();
        }

        PeriodicTask periodicTask = settingsActivity.periodicTask;
        Handler handler = settingsActivity.handler;
        settingsActivity.resumed = true;

        // The previous subscription is disposed before replacement, so a repeated attach never
        // leaves two host-state listeners on this activity.
        Disposable disposable = settingsActivity.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
        settingsActivity.subscription = HostStateRegistry.addListener(new AudioSettingsPage(15, settingsActivity));

        // The remove-then-post pattern keeps a single pending periodicTask on the handler.
        handler.removeCallbacks(periodicTask);
        handler.post(periodicTask);

        if (settingsActivity.pendingHost) {
            settingsActivity.handler.post(new DispatchRunnable(4, settingsActivity));
        }

        // Cleared only after the navigation check, so the value set by detach affects exactly one
        // attach.
        settingsActivity.pendingRefresh = false;

        // The restoring branch runs once, because the flag is cleared first. Auto-connect then
        // proceeds only if there is no pending connection and no running background session, and
        // the "auto_connect" preference allows it. That preference defaults to whether the CAN
        // reader is available.
        if (settingsActivity.restoring) {
            settingsActivity.restoring = false;
            settingsActivity.onPermissionGranted();

            if (settingsActivity.pendingConnection != null) {
                return;
            }
            if (CarPlayBackgroundSession.INSTANCE.isRunning()) {
                return;
            }
            if (!settingsActivity.getSharedPreferences("diplay", 0).getBoolean("auto_connect", canReader.isAvailable())) {
                return;
            }

            Intent intent = settingsActivity.launchIntent;
            String pageFromIntent = null;
            if (intent != null) {
                pageFromIntent = UiHelper.pageFromIntent(intent);
            }

            // Auto-connect is also skipped when the launch intent names a page, or when the
            // current page is setup. A null launch intent counts as naming no page.
            boolean shouldAutoConnect = pageFromIntent == null && !q31.i(settingsActivity.page, "setup");
            if (shouldAutoConnect) {
                settingsActivity.handler.post(new DispatchRunnable(14, settingsActivity));
            }
        }
    }

    public final void saveState(Bundle outState) {
        SettingsActivity settingsActivity = activity;

        outState.putString("page", settingsActivity.page);
        // settingsCategory must be non-null here, since its enum name is stored.
        outState.putString("settings_category", settingsActivity.settingsCategory.name());

        SettingsPage returnCategory = settingsActivity.connectionReturnCategory;
        if (returnCategory != null) {
            // The return category is written only when set, so a missing key stands for null when
            // the state is read back.
            outState.putString("connection_settings_return_category", returnCategory.name());
        }

        outState.putBoolean("pending_car_hotspot", settingsActivity.pendingCarHotspot);
        outState.putBoolean("byd_vehicle_advanced", settingsActivity.bydAdvanced);
        outState.putInt("setup_step", settingsActivity.setupStep);
        outState.putBoolean("setup_from_settings", settingsActivity.setupFromSettings);
        outState.putBoolean("boot_overlay_return", settingsActivity.bootOverlayReturn);
    }
}
