/*
 * Packs many small actions and queries on one CarPlayHostActivity into a single Task, with invoke
 * switching on the caseIndex fixed at construction. Cases 0 to 15 each do one step, and every
 * other index, negative ones included, runs the driver-install default. Actions return
 * Unit.INSTANCE, and queries return a Boolean or Integer read from the activity's current state.
 * The remaining cases return a newly built object such as a controller, a started thread or a
 * view.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.TextureView;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.KitManifest;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import unnamed.CarPlayEventHandler;
import unnamed.Task;
import unnamed.StepContinuation;
import unnamed.Unit;

public final class ActivityTask implements Task {
    public final CarPlayHostActivity activity;
    public final int caseIndex;


    public ActivityTask(int i, CarPlayHostActivity carPlayHostActivity) {
        this.caseIndex = i;
        this.activity = carPlayHostActivity;
    }

    @Override
    public final Object invoke() {
        TextureView textureView;
        switch (this.caseIndex) {
            case 0:
                CarPlayHostActivity activity = this.activity;
                // Only posts CarPlayHostRunnable(4, activity) to mainHandler, so its work runs
                // later on that handler's thread rather than the caller's.
                activity.mainHandler.post(new CarPlayHostRunnable(4, activity));
                return Unit.INSTANCE;
            case 1:
                CarPlayHostActivity activity2 = this.activity;
                Set set = CarPlayHostActivity.giveUpStates;
                ThemeModeResolver themeModeResolver = ThemeModeResolver.INSTANCE;
                // logSink is static, so each run replaces the sink that any earlier activity
                // installed.
                ThemeModeResolver.logSink = new SettingsChangeHandler(14, activity2);
                return new DisplayModeController(new LightSensorListener(activity2), new CarPlayBridge(2, false), activity2.cachedFlag, new SettingsChangeHandler(15, activity2), new SettingsChangeHandler(16, activity2), new HostActivityAction(6, activity2));
            case 2:
                // Only the first argument follows the display density; the second is fixed at
                // 1.0f.
                return new unnamed.FontDensity(this.activity.getResources().getDisplayMetrics().density, 1.0f);
            case 3:
                View view = this.activity.rootView;
                // Cases 3 and 4 both return rootView when it is a TextureView and null otherwise,
                // so callers must handle null.
                textureView = view instanceof TextureView ? (TextureView) view : null;
                return textureView;
            case 4:
                View view2 = this.activity.rootView;
                textureView = view2 instanceof TextureView ? (TextureView) view2 : null;
                return textureView;
            case 5:
                // Sets dimmedOverlay before starting the thread; the running HandlerThread is
                // handed to the caller, and this task never quits it.
                this.activity.dimmedOverlay = true;
                HandlerThread handlerThread = new HandlerThread("diplay-picture-copy");
                handlerThread.start();
                return handlerThread;
            case 6:
                CarPlayHostActivity activity3 = this.activity;
                com.evvelin.xcertplay.airplay.AirPlaySession2 airPlaySession2 = activity3.airPlayConnection;
                // A null or inactive session short-circuits to false before
                // CarPlayBackgroundSession is asked whether this activity is the host.
                return Boolean.valueOf(airPlaySession2 != null && airPlaySession2.isActive() && CarPlayBackgroundSession.INSTANCE.isHost(activity3));
            case 7:
                CarPlayHostActivity activity4 = this.activity;
                return Boolean.valueOf(activity4.airplayPaused && !activity4.isPipWindowActive());
            case 8:
                CarPlayHostActivity activity5 = this.activity;
                Set set2 = CarPlayHostActivity.giveUpStates;
                Intent addFlags = new Intent(activity5, (Class<?>) CarPlayHostActivity.class).addFlags(131072);
                addFlags.getClass();
                // Relaunches this activity class with flag 131072 via
                // UiHelper.startActivitySafely, giving it a handler that refers to the activity's
                // appendLog(String), and passes back the helper's result.
                return UiHelper.startActivitySafely(activity5, addFlags, new CarPlayEventHandler(1, activity5, CarPlayHostActivity.class, "appendLog", "appendLog(Ljava/lang/String;)V", 0, 7));
            case 9:
                CarPlayHostActivity activity6 = this.activity;
                Set set3 = CarPlayHostActivity.giveUpStates;
                activity6.openSettingsPage("home");
                return Unit.INSTANCE;
            case 10:
                CarPlayHostActivity activity7 = this.activity;
                Set set4 = CarPlayHostActivity.giveUpStates;
                activity7.openSettingsPage("settings");
                return Unit.INSTANCE;
            case 11:
                return Boolean.valueOf(!this.activity.connectionScreenState.isSeeThrough());
            case 12:
                CarPlayHostActivity activity8 = this.activity;
                WeakHashMap weakHashMap = ButtonLayouts.cache;
                Metrics scaledSizes = ButtonLayouts.scaledSizes(activity8);
                // Sums the two ButtonLayouts sizes for this activity; for example, topPx 40 and
                // touchPx 48 give 88.
                return Integer.valueOf(scaledSizes.topPx + scaledSizes.touchPx);
            case 13:
                CarPlayHostActivity activity9 = this.activity;
                Set set5 = CarPlayHostActivity.giveUpStates;
                activity9.appendLog("Quick menu closed by swiping it away");
                // The swipe is logged before DeferredValue(5) is posted, so the log entry exists
                // even before the posted action runs.
                activity9.postAction(new DeferredValue(5));
                return Unit.INSTANCE;
            case 14:
                CarPlayHostActivity activity10 = this.activity;
                // False while menuTransition is set, even if the menu is open.
                return Boolean.valueOf(activity10.quickMenuOpen && !activity10.menuTransition);
            case 15:
                WifiDriverInstaller wifiDriverInstaller = WifiDriverInstaller.instance;
                Context applicationContext = this.activity.getApplicationContext();
                applicationContext.getClass();
                WifiDriverInstaller.refreshStatus(applicationContext);
                return Unit.INSTANCE;
            default:
                CarPlayHostActivity activity11 = this.activity;
                WifiDriverInstaller wifiDriverInstaller2 = WifiDriverInstaller.instance;
                Context applicationContext2 = activity11.getApplicationContext();
                ExecutorService executorService = DriverLog.executor;
                applicationContext2.getClass();
                KitManifest kitManifest = WifiDriverInstaller.kit;
                // Logs the bundled kit name, or the text null when no kit manifest is loaded.
                DriverLog.log(applicationContext2, "install tapped (bundled kit " + (kitManifest != null ? kitManifest.kit : null) + ")");
                WifiDriverInstaller.statusText = null;
                // Clears the previous status and shows the downloading message formatted with 0.
                WifiDriverInstaller.verifyingMessage = applicationContext2.getString(R.string.settings_fisker_wifi_drivers_downloading, 0);
                TaskDispatcher taskDispatcher = new TaskDispatcher(applicationContext2, 3);
                WifiDriverInstaller.trialPending = true;
                StepContinuation stepContinuation = WifiDriverInstaller.pendingTask;
                // The statics are updated before pendingTask is invoked, so a callback that reads
                // them sees the new state.
                if (stepContinuation != null) {
                    stepContinuation.invoke();
                }
                // The install runs on WifiDriverInstaller.worker, so this returns Unit without
                // waiting for it.
                WifiDriverInstaller.worker.execute(new DisconnectTask(taskDispatcher, activity11));
                return Unit.INSTANCE;
        }
    }
}
