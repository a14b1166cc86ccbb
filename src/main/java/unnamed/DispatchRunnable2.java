/*
 * Packs one of many deferred actions into a Runnable: each instance holds an opcode, a target and
 * an argument, and run() switches on the opcode to cast both and call the matching static
 * runAction overload. Opcodes 0 to 28 each have their own case, and every other value falls to the
 * hotspot-configuration write. Several actions do blocking work off the main thread, such as local
 * ADB connections or reflection on WifiManager. They then hand their outcome back through
 * runOnUiThread or postToUi as a new DispatchRunnable2 or DispatchTask, so the slow step and the
 * UI step run on different threads. Opcode 4 likewise starts a new thread that runs opcode 5.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.VpnService;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityDumpParser;
import com.evvelin.xcertplay.AdbGrants;
import com.evvelin.xcertplay.AdbClusterActivity;
import com.evvelin.xcertplay.AppUtils;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.CarPlayBackgroundSession;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.CommandTextView;
import com.evvelin.xcertplay.DialogContainer;
import com.evvelin.xcertplay.FeedbackState;
import com.evvelin.xcertplay.FirstDrawListener;
import com.evvelin.xcertplay.HostCallbacks;
import com.evvelin.xcertplay.MainThreadHub;
import com.evvelin.xcertplay.Snapshot;
import com.evvelin.xcertplay.SessionSink;
import com.evvelin.xcertplay.ScreenSize2;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.SettingRow;
import com.evvelin.xcertplay.ValueMapper;
import com.evvelin.xcertplay.ThemeWatcher;
import com.evvelin.xcertplay.UiTheme;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.backup.SettingsImportOutcome;
import com.evvelin.xcertplay.fisker.Notices;
import com.evvelin.xcertplay.hud.ClusterNaviMode;
import com.evvelin.xcertplay.hud.HudLayout;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.network.HotspotConfig;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.network.WriteOutcome;
import com.evvelin.xcertplay.network.WriteResult;
import com.evvelin.xcertplay.network.NetworkProbeResult;
import com.evvelin.xcertplay.network.ReferenceCallback;
import com.evvelin.xcertplay.orchestration.HotspotBand;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.transport.ErrorDetails;
import com.evvelin.xcertplay.update.ConstantOutcome;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.SendResult;
import com.evvelin.xcertplay.update.SentOutcome;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the overload in run(); a value with no case of its own, such as 29 or -1, reaches
     * the default hotspot write.
     */
    public final int opcode;
    /**
     * Cast in run() to the first parameter type of the chosen overload, so a target that does not
     * match its opcode fails with ClassCastException only when run() executes, not at
     * construction.
     */
    public final Object target;
    /**
     * Cast in run() to the second parameter type of the chosen overload; for most opcodes it
     * carries the value the action consumes.
     */
    public final Object argument;

    /**
     * Fixes the opcode to 18, so run() later passes the argument to the SessionSink overload with
     * this activity as target.
     */
    public DispatchRunnable2(CarPlayHostActivity target, SessionSink argument, HostCallbacks callbacks) {
        this.opcode = 18;
        this.target = target;
        this.argument = argument;
    }

    /**
     * General form; the caller must pair the opcode with a target and an argument of the types
     * run() casts them to for that opcode.
     */
    public DispatchRunnable2(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Casting and dispatch happen on whichever thread runs this instance, which is why the
        // blocking cases must be started off the main thread by their callers.
        switch (opcode) {
            case 0:
                runAction((Runnable) target, (w13) argument);
                break;
            case 1:
                runAction((nf) target, (n73) argument);
                break;
            case 2:
                runAction((nf) target, (r50) argument);
                break;
            case 3:
                runAction((nf) target, (as) argument);
                break;
            case 4:
                runAction((dt2) target, (AtomicBoolean) argument);
                break;
            case 5:
                runAction((g43) target, (AtomicBoolean) argument);
                break;
            case 6:
                runAction((ee3) target, (HostLifecycleRegistry) argument);
                break;
            case 7:
                runAction((BooleanHolder) target, (DialogContainer) argument);
                break;
            case 8:
                runAction((AdbClusterActivity) target, (String) argument);
                break;
            case 9:
                runAction((CarPlayHostActivity) target, (ClusterNaviMode) argument);
                break;
            case 10:
                runAction((CarPlayHostActivity) target, (ImageView) argument);
                break;
            case 11:
                runAction((CarPlayHostActivity) target, (HudLayout) argument);
                break;
            case 12:
                runAction((CarPlayHostActivity) target, (ScreenSize2) argument);
                break;
            case 13:
                runAction((CarPlayHostActivity) target, (Context) argument);
                break;
            case 14:
                runAction((CarPlayHostActivity) target, (Surface) argument);
                break;
            case 15:
                runAction((CarPlayHostActivity) target, (AdbState) argument);
                break;
            case 16:
                runAction((CarPlayHostActivity) target, (BooleanHolder) argument);
                break;
            case 17:
                runAction((CarPlayHostActivity) target, (BluetoothAdapter) argument);
                break;
            case 18:
                runAction((CarPlayHostActivity) target, (SessionSink) argument);
                break;
            case 19:
                runAction((CarPlayHostActivity) target, (String) argument);
                break;
            case 20:
                runAction((View) target, (FirstDrawListener) argument);
                break;
            case 21:
                runAction((NowPlayingInfo) target, (Bitmap) argument);
                break;
            case 22:
                runAction((ThemeWatcher) target, (UiTheme) argument);
                break;
            case 23:
                runAction((SettingsActivity) target, (NetworkProbeResult) argument);
                break;
            case 24:
                runAction((SettingsActivity) target, (SendResult) argument);
                break;
            case 25:
                runAction((SettingsActivity) target, (SettingRow) argument);
                break;
            case 26:
                runAction((SettingsActivity) target, (SettingsImportOutcome) argument);
                break;
            case 27:
                runAction((SettingsActivity) target, (Serializable) argument);
                break;
            case 28:
                runAction((SettingsActivity) target, (LinearLayout) argument);
                break;
            // This is the default rather than case 29, so any opcode above 28 or below 0 ends up
            // writing the hotspot configuration.
            default:
                runAction((SettingsActivity) target, (HotspotConfig) argument);
                break;
        }
    }

    /**
     * Runs the task and then calls a() on the token even when run() throws, so the token is
     * signalled on both paths while the exception still propagates to the caller.
     */
    private static void runAction(Runnable taskToDispatch, w13 dispatchToken) {
        try {
            taskToDispatch.run();
        } finally {
            dispatchToken.a();
        }
    }

    /**
     * Stores the new value before queueing event 25, so the stored field already holds the same
     * value the queued event carries.
     */
    private static void runAction(nf state, n73 expectedState) {
        yj0 player = state.b.o;
        player.h0 = expectedState;
        player.m.e(25, new b60(expectedState));
    }

    private static void runAction(nf state, r50 transactionId) {
        // Empty lock acquisition publishes the counters' latest values to this thread.
        synchronized (transactionId) {
        }
        // The event time is computed once and passed both to M and into the new event object, so
        // both see the same timestamp.
        c60 collector = state.b.o.s;
        j5 eventTime = collector.I(collector.d.e);
        collector.M(eventTime, 1020, new cg(eventTime, transactionId, 4));
    }

    private static void runAction(nf state, as stateChange) {
        state.b.o.G.v(stateChange);
    }

    /**
     * Only when the flag is set at call time does a new thread run opcode 5 on the object taken
     * from releaseContext, which keeps the wake-lock release off the calling thread.
     */
    private static void runAction(dt2 releaseContext, AtomicBoolean stacktraceInfo) {
        g43 g43 = releaseContext.c;
        if (stacktraceInfo.get()) {
            new Thread(new DispatchRunnable2(5, g43, stacktraceInfo), "ExoPlayer:WakeLockManager").start();
        }
    }

    /**
     * Re-reads the flag under the object's lock, so a flag cleared after the thread was started
     * skips the release; a null wake lock in field q is skipped as well.
     */
    private static void runAction(g43 state, AtomicBoolean stacktraceInfo) {
        synchronized (state) {
            if (stacktraceInfo.get()) {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) state.q;
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        }
    }

    /**
     * Registers only while input.q is false, and assigns input.r before calling register so the
     * field already holds the registry when registration runs.
     */
    private static void runAction(ee3 input, HostLifecycleRegistry callback) {
        if (!input.q) {
            input.r = callback;
            callback.register(input);
        }
    }

    /**
     * Runs the dialog action only while the holder's value is false; a true value makes this a
     * no-op.
     */
    private static void runAction(BooleanHolder source, DialogContainer connection) {
        if (!source.value) {
            connection.perform();
        }
    }

    private static void runAction(AdbClusterActivity activity, String selection) {
        Context appContext = activity.getApplicationContext();
        int taskId = activity.getTaskId();
        Object found;
        try {
            // Any throw from key loading, connecting or parsing reaches the outer catch and turns
            // into a null display id rather than an exception.
            AdbClient connection = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(appContext), "127.0.0.1", 5555);
            Object display;
            try {
                // Any state other than READY from connect(false) skips the dump, and the display
                // stays null.
                if (connection.connect(false) != AdbState.READY) {
                    display = null;
                } else {
                    // 5000 is passed as the shell timeout; a null reply is treated as empty text
                    // below.
                    String dump = connection.shell(5000, "dumpsys activity activities");
                    // A null dump is passed as an empty string, so the parser always receives
                    // non-null text along with the task id and package name.
                    display = ActivityDumpParser.findTaskDisplay(taskId, dump == null ? "" : dump,
                            appContext.getPackageName());
                }
            } catch (Throwable t) {
                // Close the connection and keep the original failure.
                Closeables.closeFinally(connection, t);
                throw t;
            }
            // Closed here only on the success path; on failure the catch above already closed it
            // before rethrowing.
            connection.close();
            found = display;
        } catch (Throwable t) {
            found = new FailureResult(t);
        }
        // A failure and a missing display both become null, so the UI step cannot tell them apart.
        // Example: connect returns NOT_APPROVED, display stays null and displayId is null.
        Integer displayId = (Integer) (found instanceof FailureResult ? null : found);
        // DispatchTask with code 14 carries the selection and display id back to the activity on
        // the UI thread.
        activity.runOnUiThread(new DispatchTask(activity, selection, displayId, 14));
    }

    /**
     * Acts only on a change of mode, so repeated reports of the same mode neither log nor refresh
     * the cluster.
     */
    private static void runAction(CarPlayHostActivity activity, ClusterNaviMode mode) {
        if (mode != activity.clusterNaviMode) {
            activity.clusterNaviMode = mode;
            String str;
            if (mode != null) {
                str = mode.label;
            } else {
                str = "unknown";
            }
            activity.log("Cluster map: ADB navi mode=".concat(str));
            // Refreshes only when the small-window mode setting equals 2 and the new mode is SMALL
            // or FULL; other modes are recorded and logged only.
            if (SettingsHelper.getSmallWindowMode(activity) == 2 && (mode == ClusterNaviMode.SMALL || mode == ClusterNaviMode.FULL)) {
                activity.refreshCluster();
                if (CarPlayBackgroundSession.INSTANCE.isRunning()) {
                    Boolean shown = activity.clusterSmallNaviShown;
                    // Announces only when an earlier shown state exists and differs from the
                    // current one; a null shown state means nothing was recorded yet, so that
                    // report stays silent.
                    if (shown != null && !shown.equals(activity.isClusterSmallNaviOn())) {
                        String str2 = "Cluster small-window navi ".concat(activity.isClusterSmallNaviOn() ? "on" : "off");
                        activity.announce(str2, null, str2, null);
                    }
                }
            }
        }
    }

    /**
     * Hides the loading image (8 is View.GONE) and drops its drawable unless the splash image is
     * still active, in which case the view is left untouched.
     */
    private static void runAction(CarPlayHostActivity activity, ImageView clearLoadingView) {
        if (!activity.splashImageActive) {
            clearLoadingView.setVisibility(8);
            clearLoadingView.setImageDrawable(null);
        }
    }

    /**
     * Sets the layout before refreshing so the refresh reads the new value.
     */
    private static void runAction(CarPlayHostActivity activity, HudLayout effective) {
        activity.hudLayout = effective;
        activity.refreshCluster();
    }

    /**
     * Starts a session only while the activity is alive, not tearing down and without a session.
     * It uses the projection view's measured size when both sides are positive, else the fallback;
     * a view not yet laid out at 0x0 starts with the fallback size.
     */
    private static void runAction(CarPlayHostActivity activity, ScreenSize2 fallback) {
        if (!activity.isDestroyed() && !activity.tearingDown.get() && activity.activeSession == null) {
            View view = activity.projectionView;
            ScreenSize2 committed;
            if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
                committed = fallback;
            } else {
                committed = new ScreenSize2(view.getWidth(), view.getHeight());
            }
            activity.startSession(committed);
        }
    }

    /**
     * Blocking ADB consent grant run off the UI thread; any throw maps to UNREACHABLE, then opcode
     * 15 runs on the UI thread with the resulting state.
     */
    private static void runAction(CarPlayHostActivity activity, Context context) {
        Object granted;
        try {
            granted = AdbGrants.grantVpnConsent(context);
        } catch (Throwable t) {
            granted = new FailureResult(t);
        }
        AdbState access = (AdbState) (granted instanceof FailureResult ? AdbState.UNREACHABLE : granted);
        activity.runOnUiThread(new DispatchRunnable2(15, activity, access));
    }

    private static void runAction(CarPlayHostActivity activity, Surface surface) {
        activity.attachSurface(surface);
    }

    /**
     * UI-thread follow-up of opcode 13, skipped once the activity is finishing or destroyed.
     */
    private static void runAction(CarPlayHostActivity activity, AdbState access) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            boolean granted;
            try {
                // VpnService.prepare returns null when consent is already held; any exception from
                // it counts as not granted.
                granted = VpnService.prepare(activity) == null;
            } catch (Throwable t) {
                granted = false;
            }
            activity.log("VPN consent over adb access=" + access + " granted=" + granted);
            // vpnStartRequested guards against a second start if this runs again before the VPN
            // becomes active.
            if (granted && !activity.vpnActive && !activity.vpnStartRequested) {
                activity.vpnStartRequested = true;
                activity.startVpn();
            } else if (!granted && !activity.vpnActive && !activity.vpnPromptPending) {
                int messageId;
                switch (access) {
                    case READY:
                        messageId = R.string.vpn_authorization_adb_did_not_allow;
                        break;
                    case NOT_APPROVED:
                        messageId = R.string.vpn_authorization_adb_not_approved;
                        break;
                    case UNREACHABLE:
                    case UNSUPPORTED:
                        messageId = R.string.vpn_authorization_adb_unusable;
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return;
                }
                activity.showVpnStatus(messageId);
                // Hides the action button (8 is GONE) and shows the command text filled with the
                // package name (0 is VISIBLE), each only if that view exists.
                View view = activity.vpnActionButton;
                if (view != null) {
                    view.setVisibility(8);
                }
                CommandTextView commandText = activity.vpnCommandText;
                if (commandText != null) {
                    commandText.setText(activity.getString(R.string.vpn_authorization_adb_command, activity.getPackageName()));
                    commandText.setVisibility(0);
                }
            }
        }
    }

    /**
     * A true value picks the canvas-unsupported message, false the message about the smaller size
     * at this resolution.
     */
    private static void runAction(CarPlayHostActivity activity, BooleanHolder flag) {
        String message = activity.getString(flag.value ? R.string.resolution_canvas_unsupported
                : R.string.this_head_unit_cannot_use_the_smaller_size_at_this_resolut);
        Notices.show(activity, message, true);
    }

    private static void runAction(CarPlayHostActivity activity, BluetoothAdapter adapter) {
        // Skipped once the activity is destroyed; otherwise the check runs with the tag after30s.
        if (!activity.isDestroyed()) {
            CarPlayHostActivity.checkBluetooth(activity, adapter, "after30s");
        }
    }

    /**
     * Always clears the pending flag; closes the incoming sink only when the activity is destroyed
     * and has no sink stored, so a sink arriving after destruction is not left open.
     */
    private static void runAction(CarPlayHostActivity activity, SessionSink sink) {
        activity.sinkPending = false;
        if (activity.isDestroyed() && activity.sessionSink == null && sink != null) {
            sink.close();
        }
    }

    private static void runAction(CarPlayHostActivity activity, String formatted) {
        activity.log(formatted);
    }

    /**
     * Removing a listener from a ViewTreeObserver that is no longer alive throws
     * IllegalStateException, so isAlive is checked first.
     */
    private static void runAction(View view, FirstDrawListener delay) {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnDrawListener(delay);
        }
    }

    /**
     * Publishes a new now-playing Snapshot. Title, artist, album or source differing counts as a
     * change; duration counts only when both sides are known and differ, so null to 215000 for the
     * same track is no change.
     */
    private static void runAction(NowPlayingInfo input, Bitmap bitmap) {
        // Compares the incoming info against the info of the snapshot currently published.
        NowPlayingInfo previous = MainThreadHub.defaultCallback.info;
        String title = input.title;
        String artist = input.artist;
        boolean changed;
        if (q31.i(previous.title, title) && q31.i(previous.artist, artist) && q31.i(previous.album, input.album)
                && q31.i(previous.sourceApp, input.sourceApp)) {
            changed = false;
            Long previousDuration = previous.durationMillis;
            if (previousDuration != null) {
                Long duration = input.durationMillis;
                if (duration != null && !previousDuration.equals(duration)) {
                    changed = true;
                }
            }
        } else {
            changed = true;
        }
        // Artwork is only kept while there is a title or artist to show it with.
        if ((title != null && !StringsKt.isBlank(title)) || (artist != null && !StringsKt.isBlank(artist))) {
            // Without a new bitmap the previously published art is reused, unless it has been
            // recycled, in which case no art is kept.
            if (bitmap == null) {
                bitmap = MainThreadHub.defaultCallback.art;
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = null;
                }
            }
        } else {
            bitmap = null;
        }
        // On a change the progress time restarts at elapsedRealtime and the key rises by one;
        // otherwise both carry over. Example: key 7 and a new title gives key 8, while the same
        // track with a null duration keeps key 7.
        MainThreadHub.defaultCallback = new Snapshot(input, bitmap,
                changed ? SystemClock.elapsedRealtime() : MainThreadHub.defaultCallback.nowProgressTimeMs,
                (changed ? 1 : 0) + MainThreadHub.defaultCallback.nowProgressKey);
        // Every listener receives the snapshot that was just published.
        Iterator iterator = Collections2.toList(MainThreadHub.listeners).iterator();
        while (iterator.hasNext()) {
            ((UnaryFunction) iterator.next()).a(MainThreadHub.defaultCallback);
        }
    }

    private static void runAction(ThemeWatcher controller, UiTheme theme) {
        // Skips delivery once the watcher has been stopped.
        if (!controller.stopped) {
            controller.listener.onTheme(theme);
        }
    }

    private static void runAction(SettingsActivity activity, NetworkProbeResult result) {
        // Ignores the result when the screen is closing or torn down, or when the probe was
        // cancelled; otherwise stores it and redraws only while the home page is shown.
        if (!activity.isClosing() && !activity.isTornDown() && result != NetworkProbeResult.CANCELLED) {
            activity.networkProbe = result;
            if (q31.i(activity.page, "home")) {
                activity.refreshUi();
            }
        }
    }

    private static void runAction(SettingsActivity activity, SendResult result) {
        // Cleared before the closing check, so the sending flag resets even when the result is
        // otherwise ignored.
        activity.feedbackSending = false;
        if (!activity.isClosing() && !activity.isTornDown()) {
            Object outcome = result.outcome;
            if (outcome instanceof SentOutcome) {
                activity.feedbackState = FeedbackState.SENT;
                SentOutcome sent = (SentOutcome) outcome;
                activity.feedbackIssueNumber = sent.sent.number;
                activity.feedbackLink = sent.sent.url;
                // Schedules feedbackStatusCheck on the activity handler 10000 ms later.
                activity.handler.postDelayed(activity.feedbackStatusCheck, 10000L);
            } else if (q31.i(outcome, ConstantOutcome.queued)) {
                activity.feedbackState = FeedbackState.QUEUED;
                activity.feedbackQueuedAt = System.currentTimeMillis();
                activity.scheduleFeedbackRetry();
            } else {
                // For the log line, the failure's message replaces the outcome when both the
                // failure and its message exist.
                Throwable error = result.failure;
                if (error != null) {
                    String message = error.getMessage();
                    if (message != null) {
                        outcome = message;
                    }
                }
                Log.w("CoastPlayFeedback", "Feedback not sent: " + outcome);
                // The shown error prefers FeedbackQueue.lastSendError, then a description of the
                // failure, and is null when neither exists.
                String detail = FeedbackQueue.lastSendError;
                if (detail == null) {
                    Throwable cause = result.failure;
                    detail = cause != null ? ErrorDetails.describe(cause) : null;
                }
                activity.feedbackError = detail;
                activity.feedbackState = FeedbackState.FAILED;
            }
            activity.refreshUi();
        }
    }

    private static void runAction(SettingsActivity activity, SettingRow changedView) {
        // Restores focus only if the row is still the focused one when this runs, so an outdated
        // post does nothing.
        if (activity.focusedRow == changedView) {
            changedView.requestFocus();
            activity.setRowFocused(changedView, true);
            activity.ensureFocusedVisible();
        }
    }

    private static void runAction(SettingsActivity activity, SettingsImportOutcome result) {
        String msg;
        if (!activity.isClosing() && !activity.isTornDown()) {
            // An invalid import shows the invalid message; otherwise a summary with the applied
            // and skipped counts, such as 3 applied and 1 skipped.
            if (result.invalid) {
                msg = activity.getString(R.string.backup_import_invalid);
            } else {
                msg = activity.getString(R.string.backup_summary, Integer.valueOf(result.applied), Integer.valueOf(result.skipped));
            }
            activity.backupMessage = msg;
            if (!result.invalid && result.applied > 0) {
                activity.refreshUi();
            }
            activity.refreshUi();
        }
    }

    private static void runAction(SettingsActivity activity, Serializable result) {
        if (!activity.isClosing() && !activity.isTornDown()) {
            // A FailureResult shows a failure toast; the UI is refreshed in either case while the
            // screen is open.
            if (result instanceof FailureResult) {
                AppUtils.showToast(activity, R.string.settings_fisker_home_wallpaper_failed, activity, true);
            }
            activity.refreshUi();
        }
    }

    /**
     * Blocking ADB reachability check for the hotspot settings; runs off the UI thread and posts
     * DispatchTask code 23 with the state.
     */
    private static void runAction(SettingsActivity activity, LinearLayout container) {
        AdbState access;
        try {
            Context appContext = activity.getApplicationContext();
            AdbClient connection = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(appContext), "127.0.0.1", 5555);
            AdbState checked;
            // Only the connection state is taken; no shell command is run here.
            try {
                checked = connection.connect(false);
            } catch (Throwable t) {
                // Close the connection and keep the original failure.
                Closeables.closeFinally(connection, t);
                throw t;
            }
            connection.close();
            access = checked;
        } catch (Throwable t) {
            // Any throw, including from key loading, is logged and treated as UNREACHABLE.
            Log.w("DiPlay-Hotspot", "settings ADB check failed", t);
            access = AdbState.UNREACHABLE;
        }
        // Only READY and NOT_APPROVED count as visible; this value is logged only, and the state
        // itself is what gets posted.
        boolean visible = access == AdbState.READY || access == AdbState.NOT_APPROVED;
        Log.i("DiPlay-Hotspot", "settings eligibility: byd=true adb=" + access + " visible=" + visible);
        activity.postToUi(new DispatchTask(activity, container, access, 23));
    }

    /**
     * Blocking write of hotspot credentials; every path sets a WriteOutcome that is logged and
     * posted with the ADB state as DispatchTask code 27.
     */
    private static void runAction(SettingsActivity activity, HotspotConfig config) {
        ScreenState access = new ScreenState();
        access.value = AdbState.READY;
        // From API 30 an ADB grant must succeed first; below 30 the state stays READY and the
        // write goes ahead.
        if (Build.VERSION.SDK_INT >= 30) {
            Object probed;
            try {
                probed = AdbGrants.grant(activity.getApplicationContext(), EmptyIterable.INSTANCE, null, 12);
            } catch (Throwable t) {
                probed = new FailureResult(t);
            }
            access.value = probed instanceof FailureResult ? AdbState.UNREACHABLE : probed;
        }
        WriteOutcome result;
        // Any state other than READY ends with ADB_UNAVAILABLE and no write attempt.
        if (access.value != AdbState.READY) {
            result = new WriteOutcome(WriteResult.ADB_UNAVAILABLE, null);
        } else {
            Context appContext = activity.getApplicationContext();
            ValueMapper log = new ValueMapper(15);
            xw session = new xw(11);
            int sdk = Build.VERSION.SDK_INT;
            String password = config.password;
            SecurityMode security = config.security;
            // Labelled block: each break write leaves with result already set, skipping the
            // remaining checks and the write.
            write: {
                // Only API 25 and API 30 or above are handled; API 28, for example, gives
                // UNSUPPORTED_SDK.
                if (sdk != 25 && sdk < 30) {
                    log.invoke("car hotspot config: unsupported Android " + sdk);
                    result = new WriteOutcome(WriteResult.UNSUPPORTED_SDK, null);
                } else if (security != SecurityMode.OPEN && security != SecurityMode.WPA2) {
                    log.invoke("car hotspot config: a " + security + " hotspot is not rewritten");
                    result = new WriteOutcome(WriteResult.SKIPPED, null);
                } else {
                    // A line break in either the SSID or the password skips the write.
                    for (String value : (List<String>) Collections2.listOf(new String[]{config.ssid, password})) {
                        if (StringsKt.contains(value, '\n') || StringsKt.contains(value, '\r')) {
                            log.invoke("car hotspot config: credentials contain a line break");
                            result = new WriteOutcome(WriteResult.SKIPPED, null);
                            break write;
                        }
                    }
                    // After the check above, this branch is reached on API 25 only; API 30 and
                    // above go through the ADB writer below.
                    if (sdk <= 25) {
                        WifiManager wifi = appContext.getApplicationContext().getSystemService(WifiManager.class);
                        if (wifi == null) {
                            result = new WriteOutcome(WriteResult.FAILED, null);
                            log.invoke("car hotspot config: no Wi-Fi manager");
                        } else {
                            HotspotBand band = config.band;
                            try {
                                // The soft-AP configuration API is hidden on this release, so it is reached by reflection.
                                Object current = WifiManager.class.getMethod("getWifiApConfiguration").invoke(wifi);
                                WifiConfiguration existing = current instanceof WifiConfiguration
                                        ? (WifiConfiguration) current : null;
                                // An open request is refused when the car's config lacks
                                // key-management bit 0 (NONE) and has either a non-empty key or
                                // any key-management bit set, so an existing password is not
                                // replaced by an open hotspot.
                                if (security == SecurityMode.OPEN && existing != null
                                        && !existing.allowedKeyManagement.get(0)) {
                                    String preSharedKey = existing.preSharedKey;
                                    if (preSharedKey != null && preSharedKey.length() != 0
                                            || existing.allowedKeyManagement.cardinality() != 0) {
                                        log.invoke("car hotspot config: an open hotspot does not overwrite the car's password");
                                        result = new WriteOutcome(WriteResult.OPEN_REJECTED, null);
                                        break write;
                                    }
                                }
                                // A non-blank SSID already on the car is kept; only password,
                                // security and band come from the request.
                                if (existing != null) {
                                    String existingSsid = existing.SSID;
                                    if (existingSsid != null && !StringsKt.isBlank(existingSsid)) {
                                        config = new HotspotConfig(existing.SSID, password, security, band);
                                    }
                                }
                                WifiConfiguration updated = new WifiConfiguration();
                                updated.SSID = config.ssid;
                                // Only WPA2 sets key-management bit 4 and the pre-shared key; an
                                // open request leaves both empty.
                                if (config.security == SecurityMode.WPA2) {
                                    updated.allowedKeyManagement.set(4);
                                    updated.preSharedKey = config.password;
                                }
                                HotspotBand fiveGhz = HotspotBand.GHZ_5;
                                // apBand and AP_BAND_5GHZ are reached by reflection rather than
                                // direct field access.
                                if (config.band == fiveGhz) {
                                    Field bandField = updated.getClass().getField("apBand");
                                    Field fiveGhzConstant = WifiConfiguration.class.getField("AP_BAND_5GHZ");
                                    bandField.set(updated, fiveGhzConstant.getInt(null));
                                }
                                if (existing != null) {
                                    updated.hiddenSSID = existing.hiddenSSID;
                                    int existingBand = existing.getClass().getField("apBand").getInt(existing);
                                    int fiveGhzBand = WifiConfiguration.class.getField("AP_BAND_5GHZ").getInt(null);
                                    // Keep the car's band and channel unless 5 GHz is wanted and the car is not on it.
                                    if (band != fiveGhz || existingBand == fiveGhzBand) {
                                        updated.getClass().getField("apBand").setInt(updated, existingBand);
                                        updated.getClass().getField("apChannel").setInt(updated,
                                                existing.getClass().getField("apChannel").getInt(existing));
                                    }
                                }
                                Object accepted = WifiManager.class
                                        .getMethod("setWifiApConfiguration", WifiConfiguration.class)
                                        .invoke(wifi, updated);
                                // Only an explicit Boolean.FALSE counts as rejected; true or a
                                // non-Boolean return moves on to the read-back.
                                if (q31.i(accepted instanceof Boolean ? (Boolean) accepted : null, Boolean.FALSE)) {
                                    log.invoke("car hotspot config: the framework rejected the configuration");
                                    result = new WriteOutcome(WriteResult.FAILED, null);
                                } else {
                                    // Success requires the stored config read back afterwards to
                                    // match the written one, as judged by matchesConfig.
                                    Object readBack = WifiManager.class.getMethod("getWifiApConfiguration").invoke(wifi);
                                    WifiConfiguration stored = readBack instanceof WifiConfiguration
                                            ? (WifiConfiguration) readBack : null;
                                    if (stored == null) {
                                        log.invoke("car hotspot config: no configuration to read back");
                                        result = new WriteOutcome(WriteResult.FAILED, null);
                                    } else if (HotspotWifiUtils.matchesConfig(stored, config)) {
                                        result = new WriteOutcome(WriteResult.WRITTEN, config.ssid);
                                    } else {
                                        log.invoke("car hotspot config: readback does not match the written credentials");
                                        result = new WriteOutcome(WriteResult.FAILED, null);
                                    }
                                }
                            } catch (Exception e) {
                                log.invoke("car hotspot config: app write failed ".concat(ErrorDetails.describe(e)));
                                result = new WriteOutcome(WriteResult.FAILED, null);
                            }
                        }
                    } else {
                        // API 30 and above: the ADB writer runs under runWithTimeout with
                        // Long.MAX_VALUE and leaves its outcome in resultRef; an unset ref becomes
                        // FAILED.
                        AtomicReference sessionRef = new AtomicReference<>();
                        AtomicReference resultRef = new AtomicReference<>();
                        HotspotWifiUtils.runWithTimeout(Long.MAX_VALUE, session, new ReferenceCallback(sessionRef, 0),
                                new HotspotAdbWriter(appContext, sessionRef, session, log, resultRef, config, 4));
                        result = (WriteOutcome) resultRef.get();
                        if (result == null) {
                            result = new WriteOutcome(WriteResult.FAILED, null);
                            log.invoke("car hotspot config: ADB write did not finish");
                        }
                    }
                }
            }
        }
        // The outcome's result code is logged before the UI step runs.
        Log.i("DiPlay-Hotspot", "car hotspot config write: " + result.result);
        activity.postToUi(new DispatchTask(activity, result, access, 27));
    }
}
