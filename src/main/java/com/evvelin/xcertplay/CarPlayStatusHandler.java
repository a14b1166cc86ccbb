/*
 * Turns session events from the CarPlay orchestration into host activity state and screen updates.
 * Every handler carries the session generation it was made for. Kinds 0 and 2 act only while that
 * generation still equals the activity's sessionGeneration, so events from a replaced session are
 * dropped. A stuck Bluetooth stack may trigger an automatic restart; its end comes back through a
 * kind-2 handler built here, which then starts a new session. Status handling also stores the last
 * problem in preferences, feeds the USB drop rate limiter and drives the hotspot label, USB ports,
 * Wi-Fi reset button and startup failure help.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.network.StartupFailureReason;
import com.evvelin.xcertplay.network.Proceed;
import com.evvelin.xcertplay.network.Skip;
import com.evvelin.xcertplay.orchestration.CarPlayStatus;
import com.evvelin.xcertplay.orchestration.ConnectionPhase;

import java.util.Objects;

import unnamed.ContentEquality;
import unnamed.Pair3;
import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.StringsKt;
import unnamed.ArrayQueue;
import unnamed.Unit;

/** One callback for three host events, chosen by {@code kind}: 0 handles a status of the session
 * with this generation, 1 takes a session log line, 2 ends an automatic Bluetooth restart. */
public final class CarPlayStatusHandler
     implements UnaryFunction {
    /**
     * Selects the branch of invoke: 0 handles a status, 1 a log line, and any other value takes
     * the restart-finished branch.
     */
    public final int kind;

    /**
     * Session generation captured when the handler was made. It is compared with
     * activity.sessionGeneration to ignore events of replaced sessions, and it is passed on with
     * log lines and hints.
     */
    public final int generation;

    /**
     * Activity whose fields and views every branch reads and changes.
     */
    public final CarPlayHostActivity activity;

    /**
     * Always builds a status handler (kind 0); the three-argument constructor is needed for the
     * other kinds.
     */
    public CarPlayStatusHandler(int generation, CarPlayHostActivity activity) {
        kind = 0;
        this.generation = generation;
        this.activity = activity;
    }

    /**
     * Casts value by kind: a CarPlayStatus for 0, a String for 1, and a Long or null for the rest;
     * any other type throws ClassCastException. Every path returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                Unit done = Unit.INSTANCE;
                final int generation = this.generation;
                final CarPlayHostActivity activity = this.activity;
                CarPlayStatus status = (CarPlayStatus) value;
                // A status from an older session generation is ignored without any change.
                if (generation == activity.sessionGeneration) {
                    boolean wasFailed = (status instanceof CarPlayStatus.Failed);
                    boolean showNow = true;
                    // Only a failure classified as BLUETOOTH_STACK_STUCK, outside callbacks-only
                    // mode, enters the restart logic. When the branches below set status to null,
                    // handling ends, so the failure is not shown while a restart is starting or
                    // running.
                    if (wasFailed && !activity.callbacksOnly) {
                        CarPlayStatus.Failed fisker = (CarPlayStatus.Failed) status;
                        if (fisker.knownCause == ConnectionPhase.BLUETOOTH_STACK_STUCK) {
                            if (FiskerCanReader.INSTANCE.isAvailable()) {
                                if (!activity.bluetoothRestartRunning) {
                                    // tracker.second is the SharedPreferences holding boot,
                                    // restart_at and helped; a non-null getRestartTime counts as
                                    // an earlier restart in the checks below.
                                    SessionTracker tracker = new SessionTracker(activity);
                                    boolean sessionRunning = CarPlayBackgroundSession.INSTANCE.isRunning();
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Long lastRestart = tracker.getRestartTime();
                                    boolean restartDidNotHelp = tracker.getRestartTime() != null
                                            && !((SharedPreferences) tracker.second).getBoolean("helped", false);
                                    // At most one automatic restart per 10 minutes, none while a session
                                    // runs or after one that did not help.
                                    Object decision;
                                    // The order of checks decides the logged reason: a running
                                    // session wins over an unhelpful restart, which wins over the
                                    // 10 minute window.
                                    if (sessionRunning) {
                                        decision = new Skip("a CarPlay session runs");
                                    } else if (restartDidNotHelp) {
                                        decision = new Skip("the last restart did not help");
                                    } else if (lastRestart != null) {
                                        long sinceRestart = elapsedRealtime - lastRestart;
                                        // Example: with a restart recorded at 1,000,000 ms and now
                                        // at 1,300,000 ms, the difference is 300,000 < 600,000, so
                                        // it skips with "restarted 300 s ago". At 1,700,000 ms it
                                        // proceeds. A negative difference also proceeds.
                                        if (0L <= sinceRestart && sinceRestart < 600000L) {
                                            decision = new Skip(LogFormat.wrap((elapsedRealtime - lastRestart)
                                                    / 1000L, "restarted ", " s ago (at most once per 10 min)"));
                                        } else {
                                            decision = Proceed.INSTANCE;
                                        }
                                    } else {
                                        decision = Proceed.INSTANCE;
                                    }
                                    // A skipped restart is only logged with its reason; the
                                    // failure then goes on to normal status handling.
                                    if (decision instanceof Skip) {
                                        activity.appendLog("Bluetooth restart: not automatic ("
                                                + ((Skip) decision).reason + ")");
                                        // Same test as restartDidNotHelp. When an earlier restart
                                        // exists and did not help, the failure is rebuilt as
                                        // IPHONE_BLUETOOTH_STILL_REFUSED, keeping the message, the
                                        // Wi-Fi reset need and the startup failure.
                                        if (tracker.getRestartTime() != null
                                                && !((SharedPreferences) tracker.second).getBoolean("helped", false)) {
                                            status = new CarPlayStatus.Failed(fisker.message,
                                                    fisker.wifiResetRequired, fisker.startupFailure,
                                                    ConnectionPhase.IPHONE_BLUETOOTH_STILL_REFUSED);
                                        } else {
                                            status = fisker;
                                        }
                                    } else {
                                        // commit writes synchronously, so the boot value, the
                                        // restart time and a cleared helped flag are stored before
                                        // the restart begins.
                                        long restartAt = SystemClock.elapsedRealtime();
                                        ((SharedPreferences) tracker.second).edit()
                                                .putString("boot", (String) tracker.first)
                                                .putLong("restart_at", restartAt)
                                                .putBoolean("helped", false)
                                                .commit();
                                        // While this flag is set, any further stuck-stack failure
                                        // returns without action, until the kind-2 handler clears
                                        // it.
                                        activity.bluetoothRestartRunning = true;
                                        View view = activity.retryButton;
                                        if (view != null) {
                                            view.setVisibility(View.GONE);
                                        }
                                        // The countdown runs for the tracker's median restart time
                                        // from startedAt. It is kept in bluetoothRestartTicker so
                                        // the finish branch can remove it from mainHandler.
                                        long timeout = tracker.medianRestartTime();
                                        long startedAt = SystemClock.elapsedRealtime();
                                        (activity.bluetoothRestartTicker = new BluetoothRestartCountdown(activity,
                                                timeout, startedAt)).run();
                                        int sessionGeneration = activity.sessionGeneration;
                                        // Runs the restart with its log lines going to appendLog.
                                        // Its end reaches a kind-2 handler bound to the current
                                        // sessionGeneration, so a restart that ends after a newer
                                        // session began starts nothing.
                                        ActivityHolder.runOrReport(activity,
                                                "automatic (this unit's stack is stuck: RFCOMM refused within ms)",
                                                new CarPlayHostCallAction(1, 0, CarPlayHostActivity.class, activity,
                                                        "appendLog", "appendLog(Ljava/lang/String;)V"),
                                                new CarPlayStatusHandler(activity, sessionGeneration, 2));
                                        // The stuck failure is not displayed; the restart takes
                                        // its place.
                                        status = null;
                                    }
                                } else {
                                    // A restart is already running, so this failure is swallowed.
                                    status = null;
                                }
                            } else {
                                // Without FiskerCanReader no automatic restart is tried, and the
                                // failure is shown as it is.
                                status = fisker;
                            }
                            if (status == null) {
                                return done;
                            }
                        }
                    }
                    // Running states count a run and reopen the session, while Failed and
                    // ControlEnded mark it ended. Any other status leaves sessionEnded alone.
                    if (!(status instanceof CarPlayStatus.RunningControl)
                            && !(status instanceof CarPlayStatus.RunningWireless)) {
                        if ((status instanceof CarPlayStatus.Failed) || (status instanceof CarPlayStatus.ControlEnded)) {
                            activity.sessionEnded = true;
                        }
                    } else {
                        activity.runningCount++;
                        activity.sessionEnded = false;
                    }
                    boolean failed = (status instanceof CarPlayStatus.Failed);
                    // A failed or ended session turns off autoRestart before the HUD session is
                    // synced.
                    if (failed || (status instanceof CarPlayStatus.ControlEnded)) {
                        activity.autoRestart = false;
                        activity.syncHudSession();
                    }
                    // In callbacks-only mode no view is touched; only the last failure is kept.
                    if (activity.callbacksOnly) {
                        if (failed) {
                            activity.lastFailure = (CarPlayStatus.Failed) status;
                        }
                    } else {
                        // StartingHotspot clears the background session's stored hotspot and
                        // HotspotReady stores it, so that stored copy follows the latest hotspot.
                        if (activity.wirelessMode) {
                            if (status.equals(CarPlayStatus.StartingHotspot.INSTANCE)) {
                                CarPlayBackgroundSession.hotspotStatus = null;
                            } else if (status instanceof CarPlayStatus.HotspotReady) {
                                CarPlayBackgroundSession.hotspotStatus = (CarPlayStatus.HotspotReady) status;
                            }
                            HotspotStatus newHotspotStatus = null;
                            // StartingHotspot and HotspotReady build a new label. The other
                            // statuses change only the state text: mask 30 is 2+4+8+16, so ssid,
                            // band, channel and backend are kept from hotspotInfo. Statuses not
                            // listed leave the label unchanged.
                            if (status.equals(CarPlayStatus.StartingHotspot.INSTANCE)) {
                                newHotspotStatus = new HotspotStatus(
                                        Objects.requireNonNull(activity.getString(R.string.starting)),
                                        null, null, null, null);
                            } else if (status instanceof CarPlayStatus.HotspotReady) {
                                CarPlayStatus.HotspotReady ready =
                                        (CarPlayStatus.HotspotReady) status;
                                newHotspotStatus = new HotspotStatus(
                                        Objects.requireNonNull(activity.getString(R.string.ready)),
                                        ready.ssid, ready.band, ready.channel, ready.backend);
                            } else if (status.equals(CarPlayStatus.WaitingForPairedIphone.INSTANCE)) {
                                newHotspotStatus = HotspotStatus.copy(activity.hotspotInfo,
                                        activity.getString(R.string.waiting_for_paired_iphone),
                                        null, null, null, null, 30);
                            } else if (status.equals(CarPlayStatus.ConnectingBluetooth.INSTANCE)) {
                                newHotspotStatus = HotspotStatus.copy(activity.hotspotInfo,
                                        activity.getString(R.string.connecting_bluetooth),
                                        null, null, null, null, 30);
                            } else if (status.equals(CarPlayStatus.RunningWireless.INSTANCE)) {
                                newHotspotStatus = HotspotStatus.copy(activity.hotspotInfo,
                                        activity.getString(R.string.running),
                                        null, null, null, null, 30);
                            } else if (status.equals(CarPlayStatus.WirelessActive.INSTANCE)
                                    || status.equals(CarPlayStatus.WirelessActiveFallback.INSTANCE)) {
                                newHotspotStatus = HotspotStatus.copy(activity.hotspotInfo,
                                        activity.getString(R.string.active),
                                        null, null, null, null, 30);
                            } else if (status.equals(CarPlayStatus.AttachingNetwork.INSTANCE)) {
                                newHotspotStatus = HotspotStatus.copy(activity.hotspotInfo,
                                        activity.getString(R.string.starting_airplay_service),
                                        null, null, null, null, 30);
                            } else if (failed) {
                                newHotspotStatus = HotspotStatus.copy(activity.hotspotInfo,
                                        activity.getString(R.string.error),
                                        null, null, null, null, 30);
                            }
                            if (newHotspotStatus != null) {
                                activity.hotspotInfo = newHotspotStatus;
                                activity.updateHotspotLabel();
                            }
                        }
                        // The same status is rendered twice: with the activity's resources for the
                        // screen, and with logResources for the summary passed to updateStatusText
                        // and handleStartupFailure.
                        Resources resources = activity.getResources();
                        String text = activity.statusText(status, resources);
                        Object logResources = activity.logResources.getValue();
                        String summaryText = activity.statusText(status, (Resources) logResources);
                        CarPlayStatus.Failed failedForAlert =
                                (failed) ? (CarPlayStatus.Failed) status : null;
                        ConnectionPhase knownCause = (failedForAlert != null) ? failedForAlert.knownCause : null;
                        // When failureHandledElsewhere is set, failures skip both the message and
                        // the stored problem, but other statuses are still shown. A known cause
                        // shows its resource message instead of the status text.
                        if (!activity.failureHandledElsewhere || !failed) {
                            if (knownCause != null) {
                                activity.showResourceMessage(ConnectionMessages.errorMessageResId(knownCause));
                            } else {
                                activity.updateStatusText(text, summaryText);
                            }
                            // Remember the last problem, or forget it for a failure without a known cause.
                            if (failed) {
                                CarPlayStatus.Failed failedStatus = (CarPlayStatus.Failed) status;
                                ConnectionFailure problem;
                                // The known cause is preferred; a startup failure reason is used
                                // only when there is no known cause.
                                ConnectionPhase classifiedCause = failedStatus.knownCause;
                                if (classifiedCause != null) {
                                    problem = new Cause(classifiedCause);
                                    activity.getSharedPreferences("diplay_last_problem",
                                                    Context.MODE_PRIVATE).edit()
                                            .putString("problem", problem.getDescription())
                                            .putLong("at", System.currentTimeMillis())
                                            .apply();
                                } else {
                                    // A failure with neither a known cause nor a startup failure
                                    // clears the stored problem. One with only a startup failure
                                    // still stores it.
                                    StartupFailureReason startupFailure = failedStatus.startupFailure;
                                    if (startupFailure == null) {
                                        activity.getSharedPreferences("diplay_last_problem",
                                                        Context.MODE_PRIVATE).edit()
                                                .clear()
                                                .apply();
                                    } else {
                                        problem = new StartupFailed(startupFailure);
                                        activity.getSharedPreferences("diplay_last_problem",
                                                        Context.MODE_PRIVATE).edit()
                                                .putString("problem", problem.getDescription())
                                                .putLong("at", System.currentTimeMillis())
                                                .apply();
                                    }
                                }
                            } else if (status instanceof CarPlayStatus.IphoneNotListed) {
                                // An iPhone missing from the USB list is stored too, along with
                                // whether a non-hub device was listed.
                                ConnectionFailure problem = new UsbFailure(
                                        ((CarPlayStatus.IphoneNotListed) status).nonHubDeviceListed);
                                activity.getSharedPreferences("diplay_last_problem",
                                                Context.MODE_PRIVATE).edit()
                                        .putString("problem", problem.getDescription())
                                        .putLong("at", System.currentTimeMillis())
                                        .apply();
                            }
                        }
                        // Stored before refreshStatusText so the refresh reads the new status.
                        // This runs even when the message step above was skipped.
                        activity.carPlayStatus = status;
                        activity.refreshStatusText();
                        // The USB fallback stays shown after the USB open timeout until wireless mode
                        // hides it; a missing iPhone always shows it.
                        UsbFallbackState usbState = activity.usbFallbackState;
                        // showNow starts true. Wireless mode hides the ports and clears the
                        // remembered visibility.
                        boolean wirelessFailureSource = activity.wirelessMode;
                        if (wirelessFailureSource) {
                            usbState.visible = false;
                            showNow = false;
                        } else if (!(status instanceof CarPlayStatus.IphoneNotListed)) {
                            // Only this exact message sets the remembered state; any other status
                            // reuses it.
                            if (failed && ContentEquality.areEqual(((CarPlayStatus.Failed) status).message,
                                    "The iPhone did not open CarPlay over USB in time")) {
                                usbState.visible = true;
                            } else {
                                showNow = usbState.visible;
                            }
                        }
                        activity.setUsbPortsVisible(showNow);
                        if (failed) {
                            // USBMUX drops are counted at most once per 5 s and reported when the
                            // limiter allows it.
                            RateLimiter mark = RateLimiter.INSTANCE;
                            String message0 = ((CarPlayStatus.Failed) status).message;
                            boolean wireless = activity.wirelessMode;
                            long at = SystemClock.elapsedRealtime();
                            boolean allowed;
                            // Counting and the allow check share the RateLimiter lock, so
                            // timestamps cannot change between them.
                            synchronized (mark) {
                                // Only non-wireless failures whose message contains one of these
                                // texts count as drops. Example: drops at 10,000, 13,000 and
                                // 15,500 ms add 10,000 and 15,500; the one at 13,000 is within
                                // 5,000 ms of the last timestamp and is not added.
                                if (!wireless && (StringsKt.contains(message0, "returned no USBMUX read request", false)
                                        || StringsKt.contains(message0, "USBMUX write transferred", false))) {
                                    ArrayQueue timestamps = RateLimiter.timestamps;
                                    Long last = (Long) timestamps.last();
                                    if (last == null || at - last >= 5000L) {
                                        timestamps.addLast(at);
                                    }
                                }
                                // allowRequest runs for every failure, drop or not, and its answer
                                // decides whether the count is logged.
                                allowed = mark.allowRequest(at);
                            }
                            if (allowed) {
                                // The count is read under the lock, after another allowRequest
                                // call with a fresh time, and logged as the number of drops.
                                long at0 = SystemClock.elapsedRealtime();
                                int drops;
                                synchronized (mark) {
                                    mark.allowRequest(at0);
                                    drops = RateLimiter.timestamps.size;
                                }
                                activity.appendLog("USB drops: " + drops
                                        + " in 10 min; hint: iPhone charge limit 1.5 A, another cable or port");
                            }
                        }
                        if (failed) {
                            activity.updateFailureHelp((CarPlayStatus.Failed) status);
                        }
                        // A required Wi-Fi reset shows its button and skips the startup failure
                        // help; otherwise the button is hidden.
                        if (failed) {
                            CarPlayStatus.Failed failedForReset = (CarPlayStatus.Failed) status;
                            boolean wifiResetRequired = failedForReset.wifiResetRequired;
                            View resetWifiButton = activity.resetWifiButton;
                            if (wifiResetRequired) {
                                if (resetWifiButton != null) {
                                    resetWifiButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (resetWifiButton != null) {
                                    resetWifiButton.setVisibility(View.GONE);
                                }
                                // handleStartupFailure also runs with a null reason; only non-null
                                // reasons take part in the generation check.
                                StartupFailureReason canRestart = failedForReset.startupFailure;
                                // A startup failure is handled once per session generation.
                                if (canRestart != null) {
                                    if (activity.handledGeneration == generation) {
                                        return done;
                                    }
                                    activity.handledGeneration = generation;
                                }
                                activity.handleStartupFailure(text, canRestart, summaryText, failedForReset.knownCause);
                            }
                        }
                    }
                }
                return done;
            }
            // Records the line with its generation even when no hint follows.
            case 1: {
                CarPlayHostActivity activity = this.activity;
                int generation = this.generation;
                String line = (String) value;
                activity.lastSessionLog = new Pair3(generation, line);
                // Hints are looked for only while FiskerCanReader is available. A hint is posted
                // to the UI thread together with the generation it belongs to.
                if (FiskerCanReader.INSTANCE.isAvailable()) {
                    String hint = activity.fiskerHint(line);
                    if (hint != null) {
                        activity.runOnUiThread(new HostUiTask(generation, 0, activity, hint));
                    }
                }
                return Unit.INSTANCE;
            }
            // Ends a restart: a non-null value means the restart reported a time, and null means
            // it failed. Both cases start CarPlay again.
            default: {
                CarPlayHostActivity activity = this.activity;
                int generation = this.generation;
                Long restartedAt = (Long) value;
                Unit done = Unit.INSTANCE;
                // The flag and countdown are cleared whatever the generation, so a stale restart
                // never leaves the countdown running.
                activity.bluetoothRestartRunning = false;
                BluetoothRestartCountdown ticker = activity.bluetoothRestartTicker;
                if (ticker != null) {
                    activity.mainHandler.removeCallbacks(ticker);
                }
                activity.bluetoothRestartTicker = null;
                // A new session starts only while the activity is not closing and no newer session
                // has replaced the one that asked for the restart.
                if (!activity.closing.get() && generation == activity.sessionGeneration) {
                    activity.appendLog(restartedAt != null ? "Bluetooth restart: starting CarPlay again"
                            : "Bluetooth restart: failed; starting CarPlay again anyway");
                    String string = activity.getString(R.string.connecting_to_your_iphone);
                    activity.startSession(string);
                }
                return done;
            }
        }
    }

    /**
     * Used for kind 1, kind 2 and any other value; the argument order differs from the
     * two-argument constructor.
     */
    public CarPlayStatusHandler(CarPlayHostActivity activity, int generation, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.generation = generation;
    }
}
