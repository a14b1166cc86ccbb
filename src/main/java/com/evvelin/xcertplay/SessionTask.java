/*
 * Runs one of five session callbacks on the activity's main handler, picked by the kind fixed at
 * construction: kind 0 resumes music, 1 tears down an ended phone connection, 2 brings up a
 * started one, 3 reacts to a rendered video frame, and any other kind resets the wireless retry
 * budget once video has stayed up. Each run first compares its stored session number with
 * activity.retryCount3, and most also check the connection against activity.airPlayConnection, so
 * a task posted for an earlier attempt does nothing. Kind 2 schedules kind 0 after 2 s and kind 3
 * schedules kind 4 after 60 s, both carrying the same number and connection.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.fisker.Change;
import com.evvelin.xcertplay.fisker.DebugLog;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.ContentEquality;
import unnamed.CarPlayEventHandler;
import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.SessionState;
import unnamed.StringsKt;
import unnamed.TaskRunnable;

public final class SessionTask implements Runnable {
    /**
     * Task kind read by run(); only 0 to 3 have their own case, and every other value takes the
     * default branch.
     */
    public final int $switch;
    public final CarPlayHostActivity activity;
    public final AirPlaySession2 connection;
    /**
     * Value of activity.retryCount3 when the task was created; a mismatch at run time marks the
     * task as stale.
     */
    public final int sessionId;

    /**
     * Creates a kind 0 task; its parameters are activity, number, connection, while the similar
     * constructor below taking activity, connection, number creates kind 1.
     */
    public SessionTask(CarPlayHostActivity paramCarPlayHostActivity, int paramInt, AirPlaySession2 paramAirPlaySession2) {
        $switch = 0;
        activity = paramCarPlayHostActivity;
        sessionId = paramInt;
        connection = paramAirPlaySession2;
    }

    /**
     * Lets the caller choose the kind, as kind 3 does when it schedules kind 4.
     */
    public SessionTask(int sessionId, CarPlayHostActivity activity, AirPlaySession2 connection, int kind) {
        $switch = kind;
        this.sessionId = sessionId;
        this.activity = activity;
        this.connection = connection;
    }

    public SessionTask(CarPlayHostActivity activity, AirPlaySession2 connection, int sessionId) {
        $switch = 1;
        this.activity = activity;
        this.connection = connection;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        // Dispatches on the task kind chosen by the constructor
        switch ($switch) {
            case 0: {
                CarPlayHostActivity activity = this.activity;
                int sessionId = this.sessionId;
                AirPlaySession2 connection = this.connection;
                // Skips when the activity is gone, a newer attempt has started, or the connection
                // was replaced during the 2 s delay.
                if (activity.isDestroyed() || activity.destroyed.get() || activity.retryCount3 != sessionId || activity.airPlayConnection != connection)
                    return;
                AudioManager audio = (AudioManager) activity.getSystemService("audio");
                // Mode 2 is AudioManager.MODE_IN_CALL; music is not restarted during a call.
                boolean isInCommunication = audio.getMode() == 2;
                if (isInCommunication) {
                    activity.log("Resume music: skipped, a call is on");
                    return;
                }
                SessionController orchestrator = activity.orchestrator;
                // Sent is false when no orchestrator exists; either way only the outcome is
                // logged.
                boolean result = orchestrator != null && orchestrator.sendCommand(1);
                activity.log("Resume music: media play sent=" + result);
                return;
            }
            case 1: {
                CarPlayHostActivity activity = this.activity;
                AirPlaySession2 connection = this.connection;
                int sessionId = this.sessionId;
                AirPlaySession2 activeConnection = activity.airPlayConnection;
                // Only the current connection, or any connection when none is active, can end the
                // session; an older one just logs below.
                if (activeConnection == null || activeConnection == connection) {
                    // A stale session number or a decoder already marked ready makes this return
                    // silently without teardown.
                    if (sessionId == activity.retryCount3 && !activity.decoderReady) {
                        // The peer EOF note is logged only with a running orchestrator and an
                        // available CAN reader, purely as diagnostics before the normal teardown.
                        if (ContentEquality.equal(connection.endReason, "peer EOF")) {
                            SessionController orchestrator = activity.orchestrator;
                            if (orchestrator != null && orchestrator.isRunning() && FiskerCanReader.INSTANCE.isAvailable()) {
                                long now = SystemClock.elapsedRealtime();
                                Change change = DebugLog.lastChange;
                                String text;
                                if (change == null) {
                                    text = "iPhone ended the wired session (peer EOF); no Wi-Fi change since CoastPlay started";
                                } else {
                                    long since = now - change.atMillis;
                                    // Clamped so a change stamp later than now never prints a
                                    // negative time.
                                    if (since < 0L)
                                        since = 0L;
                                    String elapsed;
                                    // Elapsed text scales with size: 4200 ms prints "4.2 s", 45000
                                    // ms prints "45 s" by integer division, and 300000 ms prints
                                    // "5 min".
                                    if (since < 10000L) {
                                        elapsed = String.format(Locale.ROOT, "%.1f s",
                                                Arrays.copyOf(new Object[]{Double.valueOf(since / 1000.0D)}, 1));
                                    } else if (since < 120000L) {
                                        elapsed = since / 1000L + " s";
                                    } else {
                                        elapsed = since / 60000L + " min";
                                    }
                                    text = "iPhone ended the wired session (peer EOF) " + elapsed + " after Wi-Fi " + change.what;
                                }
                                activity.log(text);
                            }
                        }
                        // Teardown clears the active session and connection before onSessionEnded,
                        // so a kind 0, 3 or 4 task still queued for this connection fails its
                        // connection check and returns.
                        activity.sessionState2.activeSession = null;
                        activity.airPlayConnection = null;
                        activity.onSessionEnded();
                        activity.configured = false;
                        // Cancels any pending displayInfo run scheduled by session start.
                        activity.mainHandler.removeCallbacks(activity.displayInfo);
                        Surface surface = activity.surface;
                        if (surface != null) {
                            MediaPipeline mediaPipeline = activity.mediaSession;
                            if (mediaPipeline != null)
                                mediaPipeline.setSurface(110, surface);
                        }
                        activity.resetSessionState();
                        // The background-session stopping flag is cleared here and set again by
                        // kind 2.
                        CarPlayBackgroundSession.stopping = false;
                        CarPlayOverlay screenController = activity.screenController;
                        if (screenController != null)
                            screenController.onCarPlayPictureChanged(false);
                        activity.autoRetryEnabled = false;
                        activity.syncHudSession();
                        // With the quick menu open, the failure is only recorded, and the feature
                        // clear, HUD hide, message and reconnect below are skipped.
                        if (activity.quickMenuOpen) {
                            activity.hadFailure = true;
                            return;
                        }
                        activity.activeFeatures.clear();
                        AdbClusterController.setHudVisible(false);
                        activity.showResourceMessage(R.string.carplay_session_ended_reconnecting);
                        activity.log("AirPlay session ended; reconnecting from scratch");
                        // Hands off to the startup-failure path, which the log line above
                        // describes as reconnecting from scratch.
                        activity.handleStartupFailure("AirPlay session ended", null, "AirPlay session ended", null);
                        return;
                    }
                    return;
                }
                activity.log("Non-active AirPlay connection ended; keeping the live session");
                return;
            }
            case 2: {
                int sessionId = this.sessionId;
                CarPlayHostActivity activity = this.activity;
                AirPlaySession2 connection = this.connection;
                Integer clusterFeature = 110;
                // Only the current attempt may install its connection.
                if (sessionId != activity.retryCount3)
                    return;
                activity.airPlayConnection = connection;
                // Audio-only connections get no video surface, and later keep the HUD hidden and
                // skip the delayed stream polls.
                if (!connection.isAudioOnly()) {
                    Surface surface = activity.surface;
                    if (surface != null) {
                        MediaPipeline mediaPipeline = activity.mediaSession;
                        if (mediaPipeline != null)
                            mediaPipeline.setSurface(110, surface);
                    }
                }
                Pair3 displaySize = activity.displaySize;
                // displaySize pairs a connection with a (byte[], int) pair; that data is used only
                // when it belongs to this connection, otherwise session state is reset.
                if ((displaySize != null ? (AirPlaySession2) displaySize.first : null) == connection) {
                    Pair3 frame = (Pair3) displaySize.second;
                    activity.startCornerMaskThread(connection, (byte[]) frame.first, ((Number) frame.second).intValue());
                } else {
                    activity.resetSessionState();
                }
                CarPlayBackgroundSession.stopping = true;
                activity.configured = false;
                activity.mainHandler.removeCallbacks(activity.displayInfo);
                FiskerCanReader fiskerCanReader = FiskerCanReader.INSTANCE;
                // The displayInfo run is re-armed for 10 s only when the CAN reader is available
                // and feature 110 is not active.
                if (fiskerCanReader.isAvailable() && !activity.activeFeatures.contains(clusterFeature)) {
                    activity.mainHandler.postDelayed(activity.displayInfo, 10000L);
                }
                activity.bluetoothReady = true;
                activity.streamCallbacks.suppressed = false;
                activity.setUsbPortsVisible(false);
                FiskerSupport.cancelReconnectPlan("session up");
                StateFlags s1 = activity.screenStreamState;
                Handler handler = activity.mainHandler;
                ActivityTask2 activityTask2 = activity.delayedPoll;
                // Removing delayedPoll first keeps polls from an earlier start from running
                // alongside the new ones.
                handler.removeCallbacks(activityTask2);
                if (fiskerCanReader.isAvailable()) {
                    s1.startMillis = SystemClock.elapsedRealtime();
                    s1.isPaused = false;
                    s1.isUltra = false;
                    s1.isWired = false;
                    s1.isDone = false;
                    // Video sessions without feature 110 poll the stream at 3 s and 8 s; otherwise
                    // the state is marked ultra at once with no polls.
                    if (!activity.activeFeatures.contains(clusterFeature) && !connection.isAudioOnly()) {
                        handler.postDelayed(activityTask2, 3000L);
                        handler.postDelayed(activityTask2, 8000L);
                    } else {
                        s1.isUltra = true;
                        s1.isDone = false;
                    }
                }
                // Clears the stored last problem now that a session has come up.
                activity.getSharedPreferences("diplay_last_problem", 0).edit().clear().apply();
                activity.updateFailureHelp(null);
                activity.autoRetryEnabled = true;
                activity.syncHudSession();
                AdbClusterController.setHudVisible(!connection.isAudioOnly());
                // retryCount2 restarts at 0 once a session is up.
                activity.retryCount2 = 0;
                SessionEvent sessionEvent = SessionEvent.SESSION_ACTIVE;
                Configuration configuration = activity.getResources().getConfiguration();
                // SESSION_ACTIVE is passed to both the configuration step and the theme
                // diagnostic.
                activity.applyConfiguration(configuration, sessionEvent);
                activity.requestThemeDiagnostic(sessionEvent);
                activity.updatePresentation();
                activity.refreshLayout();
                // In cluster mode 2, if drawOutsideFlag is set and differs from isClusterNaviOn(),
                // the session is restarted through the failure path with a message naming the new
                // state.
                if (SettingsHelper.clusterMode(activity) == 2) {
                    Boolean drawOutside = activity.drawOutsideFlag;
                    if (drawOutside != null && !drawOutside.equals(activity.isClusterNaviOn())) {
                        String message = "Cluster small-window navi ".concat(activity.isClusterNaviOn() ? "on" : "off");
                        activity.handleStartupFailure(message, null, message, null);
                    }
                }
                if (fiskerCanReader.isAvailable()) {
                    SharedPreferences prefs = activity.getSharedPreferences("fisker_settings", 0);
                    // The default is the availability flag, which is true inside this branch, so
                    // resuming is on unless turned off.
                    if (prefs.getBoolean("resume_music_on_connect", fiskerCanReader.isAvailable())) {
                        int retryCount = activity.retryCount3;
                        // The kind 0 task carries the current number and this connection so it can
                        // tell, 2 s later, whether the session is still the same.
                        activity.mainHandler.postDelayed(new SessionTask(activity, retryCount, connection), 2000L);
                    }
                }
                if (!activity.quickMenuOpen) {
                    activity.log("AirPlay session active");
                }
                return;
            }
            case 3: {
                int sessionId = this.sessionId;
                CarPlayHostActivity activity = this.activity;
                AirPlaySession2 connection = this.connection;
                // These three guards drop frames from an old attempt, a replaced connection or a
                // destroyed activity.
                if (sessionId != activity.retryCount3)
                    return;
                if (activity.airPlayConnection != connection)
                    return;
                if (activity.destroyed.get())
                    return;
                SessionState state = activity.sessionState2;
                long now = SystemClock.elapsedRealtime();
                boolean firstFrame;
                // firstFrame is true only the first time for a connection: the connection is
                // stored with its time, which the kind 4 task later measures against.
                if (state.activeSession == connection) {
                    firstFrame = false;
                } else {
                    state.activeSession = connection;
                    state.firstFrameAt = now;
                    firstFrame = true;
                }
                if (firstFrame) {
                    activity.log("Main video first frame rendered; cluster output may start");
                }

                if (firstFrame && FiskerCanReader.INSTANCE.isAvailable()) {
                    SharedPreferences attempts = activity.getApplicationContext()
                            .getSharedPreferences("coastplay_connect_attempts", 0);
                    // A pending count above 0 is appended to the comma-separated history, which
                    // keeps its last 20 entries, and then reset to 0; history "3,1" with pending 2
                    // is stored as "3,1,2" and logged as 2 start(s).
                    int pending = attempts.getInt("pending", 0);
                    Pair3 summary;
                    if (pending <= 0) {
                        summary = null;
                    } else {
                        List history = Collections2.takeLast(20,
                                Collections2.plus(ActivityHolder.parseHistory(attempts.getString("history", null)), pending));
                        attempts.edit().putInt("pending", 0)
                                .putString("history", Collections2.joinToString(history, ",", null, null, null, 62)).apply();
                        Integer pendingCount = pending;
                        Double average = ActivityHolder.averageOf(history);
                        summary = new Pair3(pendingCount, average);
                    }
                    if (summary != null) {
                        int attemptCount = ((Number) summary.first).intValue();
                        Double average = (Double) summary.second;
                        // apply() updates the in-memory preferences at once, so this re-read
                        // already includes the new entry, giving 3 in the example above.
                        int size = ActivityHolder.parseHistory(activity.getApplicationContext()
                                .getSharedPreferences("coastplay_connect_attempts", 0)
                                .getString("history", null)).size();
                        String text;
                        // The average clause is omitted when averageOf returns null.
                        if (average != null) {
                            text = "; average " + String.format(Locale.ROOT, "%.1f",
                                    Arrays.copyOf(new Object[]{average.doubleValue()}, 1))
                                    + " over the last " + size + " sessions";
                        } else {
                            text = "";
                        }
                        activity.log("Connect attempts: " + attemptCount + " start(s) until this picture" + text);
                    }
                }

                if (firstFrame) {
                    activity.rebootAdvised = false;
                    activity.autoEnterPip = false;
                    // On the first picture, stored restart flags that differ from RestartState(0,
                    // false, false) are reset with commit(), which writes synchronously.
                    if (activity.shouldShowPictureHelp()
                            && !ActivityHolder.readRestartState(activity).equals(new RestartState(0, false, false))) {
                        ActivityHolder.prefs(activity).edit().putInt("failed_sessions", 0).putBoolean("restarted", false)
                                .putBoolean("media_restart_failed", false).commit();
                    }
                }

                if (firstFrame && FiskerCanReader.INSTANCE.isAvailable()) {
                    SessionTracker tracker = SessionSettings.instance.getSessionManager(activity);
                    String currentKey = activity.resolveCurrentKey();
                    // The load, check and save all happen under the tracker's lock, so they cannot
                    // interleave with other code synchronizing on it.
                    synchronized (tracker) {
                        ProgressState progress = tracker.loadState();
                        // Stuck or retry-used progress is cleared only when it was recorded for
                        // the phone now connected.
                        if ((progress.stuckAt != null || progress.retryUsed)
                                && SessionTracker.matchesIphone(progress.stuckIphone, currentKey)) {
                            tracker.saveState(ProgressState.copy(progress, null, null, false, "unknown", false, 35));
                        }
                    }
                }

                if (firstFrame && FiskerCanReader.INSTANCE.isAvailable()) {
                    SessionTracker tracker = SessionSettings.instance.getSessionManager(activity);
                    long nowMillis = System.currentTimeMillis();
                    synchronized (tracker) {
                        // The pending record is consumed once: it is nulled before counting, so a
                        // later first frame cannot count it again.
                        PendingState pending = (PendingState) tracker.second;
                        if (pending != null) {
                            tracker.second = null;
                            String key = pending.iphone;
                            if (key != null) {
                                Counts counts = tracker.loadSession(key);
                                boolean wired = pending.wired;
                                Counts updated;
                                // Exactly one of four counters is bumped by connection kind: wired
                                // plus ultra, wired only, ultra only, or neither.
                                if (wired && pending.ultra) {
                                    updated = Counts.copy(counts, counts.wiredUltraCount + 1, 0, 0, 0, 0, 0L, 0L, 126);
                                } else {
                                    updated = wired ? Counts.copy(counts, 0, counts.wiredCount + 1, 0, 0, 0, 0L, 0L, 125)
                                            : pending.ultra ? Counts.copy(counts, 0, 0, counts.ultraCount + 1, 0, 0, 0L, 0L, 123)
                                            : Counts.copy(counts, 0, 0, 0, counts.otherCount + 1, 0, 0L, 0L, 119);
                                }
                                tracker.saveSession(key, updated, nowMillis);
                            }
                        }
                    }
                }

                if (firstFrame && FiskerCanReader.INSTANCE.isAvailable()) {
                    String bootId = ActivityHolder.bootId(activity);
                    SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("coastplay_bt_restart", 0);
                    Long restartAt;
                    // A stored restart time counts only if it was saved during the current boot
                    // and is not negative; then helped is set once.
                    if (ContentEquality.equal(prefs.getString("boot", null), bootId)) {
                        long stored = prefs.getLong("restart_at", -1L);
                        restartAt = stored;
                        if (stored < 0L) {
                            restartAt = null;
                        }
                    } else {
                        restartAt = null;
                    }
                    if (restartAt != null && !prefs.getBoolean("helped", false)) {
                        prefs.edit().putBoolean("helped", true).commit();
                    }
                }

                if (firstFrame) {
                    activity.pictureShown = true;
                    String address;
                    // Wireless sessions use the stored phone address; wired ones use the current
                    // key unless it is null, USB-prefixed or "unknown", in which case no time is
                    // saved.
                    if (activity.wirelessMode) {
                        address = activity.getSharedPreferences("diplay", 0).getString("phone_address", null);
                    } else {
                        address = activity.resolveCurrentKey();
                        if (address == null || StringsKt.startsWith(address, "USB:", false) || address.equals("unknown")) {
                            address = null;
                        }
                    }
                    if (address != null) {
                        activity.getSharedPreferences("diplay", 0).edit()
                                .putLong("phone_connected_".concat(address), System.currentTimeMillis()).apply();
                    }
                }
                // Runs on every frame event for this connection, not only the first.
                activity.updatePresentation();
                if (firstFrame) {
                    activity.scheduleBlackStartCheck(connection, false);
                }
                // Within 150 s of a boot start, the picture checks once whether another app holds the
                // front: the front and input state are read on the boot-front worker, BootStartCheck
                // decides on the main thread and clears active.
                if (firstFrame && TraceLogParser.isWithinWindow() && !TraceLogParser.active) {
                    TraceLogParser.active = true;
                    TraceLogParser.executor.execute(new ResolveAndPostTask(activity, new ActivityTask(6, activity), new ActivityTask(7, activity), new CarPlayEventHandler(1, activity, CarPlayHostActivity.class, "appendLog", "appendLog(Ljava/lang/String;)V", 0, 6), "first picture", new ActivityTask(8, activity)));
                }
                if (firstFrame) {
                    long shownAt = SystemClock.elapsedRealtime();
                    boolean vehicleStateActive = VehicleStateSession.current != null;
                    if (FiskerCanReader.INSTANCE.isAvailable() || vehicleStateActive) {
                        int retryCount = activity.retryCount3;
                        // Posted to run after this callback on the main thread, carrying the time
                        // the picture was shown.
                        FirstPictureTask task = new FirstPictureTask(retryCount, activity, connection, vehicleStateActive, shownAt);
                        activity.mainHandler.post(task);
                    }
                }
                if (firstFrame) {
                    activity.uploadDiagnostics("first picture");
                }
                if (firstFrame) {
                    FiskerCanReader fiskerCanReader = FiskerCanReader.INSTANCE;
                    boolean available = fiskerCanReader.isAvailable();
                    if (available) {
                        // The CAN reader is started on the first picture when available, before
                        // the icon load below.
                        fiskerCanReader.ensureStarted();
                    }
                    if (available) {
                        int width = ButtonLayouts.scaledSizes(activity).circlePx;
                        // The icon width trims 14% from each side of the circle: 100 px gives 100
                        // - 14 * 2 = 72 px.
                        int iconWidth = width - (int) (width * 0.14F) * 2;
                        Context applicationContext = activity.getApplicationContext();
                        // Falls back to the activity when no application context is available.
                        Context context = applicationContext == null ? activity : applicationContext;
                        RecentAppsLoader.loadQueue.submit(new TaskRunnable(iconWidth, null, context, 7));
                    }
                }
                if (firstFrame) {
                    CarPlayOverlay screenController = activity.screenController;
                    if (screenController != null) {
                        screenController.onCarPlayPictureChanged(true);
                    }
                }
                if (firstFrame) {
                    activity.scheduleStatsPoll();
                }
                if (firstFrame) {
                    activity.refreshPlaybackUi();
                    // The kind 4 task runs 60 s after the first picture to see whether the session
                    // stayed up.
                    activity.mainHandler.postDelayed(new SessionTask(sessionId, activity, connection, 4), 60000L);
                }
                return;
            }
            default: {
                int sessionId = this.sessionId;
                CarPlayHostActivity activity = this.activity;
                AirPlaySession2 connection = this.connection;
                if (sessionId != activity.retryCount3)
                    return;
                if (activity.airPlayConnection != connection)
                    return;
                if (activity.destroyed.get())
                    return;
                // Also requires the activity to still be the background-session host.
                if (!CarPlayBackgroundSession.INSTANCE.isHost(activity))
                    return;
                SessionState s6 = activity.sessionState2;
                long elapsed = SystemClock.elapsedRealtime();
                // Both the first-frame record and its time must still belong to this connection.
                if (s6.activeSession != connection)
                    return;
                // Needs 60 s of video: a first frame at 1000 ms and a run at 61000 ms passes,
                // since 60000 is not below the limit.
                if (elapsed - s6.firstFrameAt < 60000L)
                    return;
                s6.retryBudget = 0;
                activity.log("wireless startup retry budget reset after stable video session");
                return;
            }
        }
    }
}
