/*
 * Packs one of several deferred jobs into a single Runnable: an integer mode picks the job, and
 * three untyped fields set by the constructors carry its arguments. run() casts owner and payload
 * to the types the chosen mode expects, so each constructor call must pair a mode with matching
 * objects. Steps that may throw are wrapped so a failure becomes a FailureResult, which is then
 * turned into null or a "failed:" message. Results go to a main-thread Handler or a callback.
 * Other modes toggle a view, show a toast or reset the shared call-controller state.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.FrequencySnapshot;
import com.evvelin.xcertplay.hud.BydCallController;
import com.evvelin.xcertplay.hud.CallInfo;
import com.evvelin.xcertplay.media.VideoDecoderStuck;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import unnamed.ActionTask;
import unnamed.DiagnosticsTask;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.ScreenState;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class DeferredTask implements Runnable {
    /**
     * Selects which body {@link #run()} executes; the other fields are its arguments.
     */
    public final int mode;
    /**
     * run() casts this to a Context, VideoDecoderStuck, Task, View or String depending on the
     * mode, and owner likewise to the mode's host object.
     */
    public final Object payload;
    public final boolean flag;
    public final Object owner;

    /**
     * Always builds mode 2, the decoder-hang diagnostics job; flag then decides whether the
     * root-only probes also run.
     */
    public DeferredTask(VideoDecoderStuck payload, boolean flag, CarPlayHostActivity owner) {
        this.mode = 2;
        this.payload = payload;
        this.flag = flag;
        this.owner = owner;
    }

    /**
     * The caller supplies the mode, and run() relies on it matching the stored types; a mismatch
     * surfaces as a ClassCastException in run().
     */
    public DeferredTask(Object owner, Context context, boolean flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = context;
        this.flag = flag;
    }

    public DeferredTask(Object owner, boolean flag, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Always builds mode 4, the launcher icon-cache job, with flag choosing between applying and
     * restoring.
     */
    public DeferredTask(boolean flag, Context context, DisplaySettingsHandler owner) {
        this.mode = 4;
        this.flag = flag;
        this.payload = context;
        this.owner = owner;
    }

    public DeferredTask(boolean flag, Object owner, Object payload, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any mode outside 0 through 6, including negative values, falls to the default branch and
        // is treated as the call-state job.
        switch (this.mode) {
            case 0 -> {
                CarPlayHostActivity owner = (CarPlayHostActivity) this.owner;
                Context context = (Context) this.payload;
                boolean z = this.flag;
                Set set = CarPlayHostActivity.giveUpStates;
                Object first;
                // Each cache lookup is wrapped separately, so a throw in the first still lets the
                // second run; a failed lookup is passed on as null.
                try {
                    first = (String) TraceLogParser.primaryCache.invoke(context);
                } catch (Throwable e) {
                    first = new FailureResult(e);
                }
                String axisCommand = (String) (first instanceof FailureResult ? null : first);
                Object second;
                try {
                    second = (String) TraceLogParser.secondaryCache.invoke(context);
                } catch (Throwable e) {
                    second = new FailureResult(e);
                }
                String resnap = (String) (second instanceof FailureResult ? null : second);
                // The timestamp is taken on this thread after both lookups, not when the main
                // thread later runs the posted task.
                long unitCommand = SystemClock.uptimeMillis();
                owner.mainHandler.post(new DeferredFrontTask(owner, z, axisCommand, resnap, unitCommand));
            }
            case 1 -> {
                CarPlayHostActivity owner = (CarPlayHostActivity) this.owner;
                boolean clean = this.flag;
                Task parseResults = (Task) this.payload;
                Set set2 = CarPlayHostActivity.giveUpStates;
                // Logs first, then runs the given task on this same thread.
                owner.log("Single window: session ended clean=" + clean + "; idle until CarPlay is asked for");
                parseResults.execute();
            }
            case 2 -> {
                VideoDecoderStuck stuck = (VideoDecoderStuck) this.payload;
                boolean canRestart = this.flag;
                CarPlayHostActivity owner = (CarPlayHostActivity) this.owner;
                Set set3 = CarPlayHostActivity.giveUpStates;
                ScreenState out = new ScreenState();
                out.value = "timed out"; // survives if the worker is still wedged
                Thread codecListThread = new Thread(new ActionTask(out, owner), "coastplay-codec-list");
                // Daemon so a wedged codec-list query cannot keep the process alive; after the
                // 2000 ms join the thread is simply left running, not stopped.
                codecListThread.setDaemon(true);
                codecListThread.start();
                try {
                    codecListThread.join(2000L);
                } catch (InterruptedException e) {
                    // An interrupt during the wait is rethrown unchanged through sneakyThrow,
                    // ending this job without posting anything.
                    throw sneakyThrow(e);
                }
                String snapshot = "Decoder hang diagnostics: phase=" + stuck.phase + " configuring=" + stuck.configuring + " codec=" + stuck.codecName + " stuckMs=" + stuck.stuckMillis + " step=" + stuck.step + " mediaCodecList=" + out.value;
                String playbackDiags = null;
                // The three probes below run only when canRestart is true and are independent of
                // each other; when skipped or failed, their values are posted as null.
                if (canRestart) {
                    Object result;
                    try {
                        String raw = FiskerSupport.runRootCommand(
                                12000L,
                                "echo \"ps:\"\nps -A -o PID,PPID,STAT,WCHAN,NAME 2>/dev/null | grep -i -E 'PID|media|codec|c2|omx' | head -n 30\necho \"resource_manager:\"\ntimeout 4 dumpsys -t 3 media.resource_manager 2>&1 | head -c 2500\necho\necho \"media.codec:\"\ntimeout 4 dumpsys -t 3 media.codec 2>&1 | head -c 1500"
                        );
                        // Keeps the first 6000 characters of the output; a null from the root call
                        // stays null.
                        result = raw != null ? StringsKt.take(6000, raw) : null;
                    } catch (Throwable e) {
                        result = new FailureResult(e);
                    }
                    playbackDiags = (String) (result instanceof FailureResult ? null : result);
                }
                String devfreqSnapshot = null;
                if (canRestart) {
                    Object result;
                    try {
                        result = FrequencySnapshot.describeFrequencies();
                    } catch (Throwable e) {
                        result = new FailureResult(e);
                    }
                    devfreqSnapshot = (String) (result instanceof FailureResult ? null : result);
                }
                String videoSettings = null;
                if (canRestart) {
                    Object result;
                    try {
                        String raw = FiskerSupport.runRootCommand(8000L, FrequencySnapshot.videoClockScript);
                        if (raw != null) {
                            // Example: output "a\nb\n" is cut to 5000 characters, trimmed to
                            // "a\nb", then becomes "a | b" on one line.
                            String trimmed = StringsKt.trim(StringsKt.take(5000, raw)).toString();
                            result = StringsKt.replace(trimmed, "\n", " | ");
                        } else {
                            result = null;
                        }
                    } catch (Throwable e) {
                        result = new FailureResult(e);
                    }
                    videoSettings = (String) (result instanceof FailureResult ? null : result);
                }
                // Hands all collected text back to the main thread, where DiagnosticsTask receives
                // canRestart alongside the results.
                owner.mainHandler.post(new DiagnosticsTask(owner, snapshot, playbackDiags, canRestart, devfreqSnapshot, videoSettings));
            }
            case 3 -> {
                ClusterPresentation cp = (ClusterPresentation) this.owner;
                boolean w = this.flag;
                View lp = (View) this.payload;
                // Acts only if the presentation's waiting state still equals the value captured
                // when this was queued, so a stale task does nothing; true hides the view, false
                // shows it.
                if (cp.waiting == w) {
                    lp.setVisibility(w ? View.GONE : View.VISIBLE);
                }
            }
            case 4 -> {
                boolean apply = this.flag;
                Context context = (Context) this.payload;
                DisplaySettingsHandler owner = (DisplaySettingsHandler) this.owner;
                IconCacheRedrawer redrawer = IconCacheRedrawer.INSTANCE;
                Object result;
                try {
                    // True rewrites the icon cache; false runs a root script that copies back the
                    // saved database, restores its owner, mode and label, and disables the taskbar
                    // overlay.
                    if (apply) {
                        result = IconCacheRedrawer.rewriteIcons(context);
                    } else {
                        String out = IconCacheRedrawer.runShellScript(context,
                                "[ -f /data/local/tmp/coastplay-icons/app_icons.db ] || { echo \"nothing to put back\"; exit 0; }\nam force-stop com.android.launcher3\nu=$(stat -c %u /data/data/com.android.launcher3/databases/app_icons.db); g=$(stat -c %g /data/data/com.android.launcher3/databases/app_icons.db); ctx=$(stat -c %C /data/data/com.android.launcher3/databases/app_icons.db)\ncp /data/local/tmp/coastplay-icons/app_icons.db /data/data/com.android.launcher3/databases/app_icons.db && chown $u:$g /data/data/com.android.launcher3/databases/app_icons.db && chmod 660 /data/data/com.android.launcher3/databases/app_icons.db && chcon $ctx /data/data/com.android.launcher3/databases/app_icons.db\nrm -f /data/data/com.android.launcher3/databases/app_icons.db-journal\ncmd overlay disable --user 0 com.android.shell:CoastplayTaskbarBlack >/dev/null 2>&1\necho \"original icons back\"");
                        // A null script result is reported as "no root"; otherwise the trimmed
                        // script output becomes the message.
                        result = out != null ? StringsKt.trim(out).toString() : "no root";
                    }
                } catch (Throwable e) {
                    result = new FailureResult(e);
                }
                // When a failure is found, the message is "failed: " plus only the exception's
                // simple class name; otherwise it is the step's own result.
                Throwable failure = ResultUnwrap.failureOf(result);
                String message = (String) (failure != null ? "failed: ".concat(failure.getClass().getSimpleName()) : result);
                Log.i("CarPlay-Fisker-Icons", "transparent icons " + (apply ? "on" : "off") + ": " + message);
                ((Handler) IconCacheRedrawer.mainHandler.getValue()).post(new ServerTask(9, owner, message));
            }
            case 5 -> {
                boolean apply = this.flag;
                UnaryFunction callback = (UnaryFunction) this.owner;
                Context context = (Context) this.payload;
                ExecutorService executor = LauncherAliasManager.executor;
                Object result;
                try {
                    result = LauncherAliasManager.switchLauncherAlias(context, apply);
                } catch (Throwable e) {
                    result = new FailureResult(e);
                }
                Throwable failure = ResultUnwrap.failureOf(result);
                // Unlike the icon job, this failure message also includes the exception's own
                // message text.
                String message = (String) (failure != null
                        ? LogFormat.concat("failed: ", failure.getClass().getSimpleName(), ": ", failure.getMessage()) : result);
                // An "already" result skips the log line but is still passed to the callback
                // below.
                if (!message.equals("already")) {
                    Log.i("CarPlay-Fisker-LauncherIcon",
                            "launcher icon " + (apply ? "glass" : "original") + ": " + message);
                }
                callback.invoke(message);
            }
            case 6 -> {
                boolean visible = this.flag;
                WheelKeyService service = (WheelKeyService) this.owner;
                String text = (String) this.payload;
                WheelKeyService wks = WheelKeyService.instance;
                // When visible, the joystick hint string is appended on a new line; in both
                // branches the logger is replaced before the toast is shown, with visible passed
                // through as the toast's flag.
                if (visible) {
                    String ctHint = service.getString(R.string.wheel_joystick_hint);
                    String text2 = LogFormat.concat(text, "\n", ctHint);
                    FiskerSupport.logger = new SwitchFunction2(3);
                    FiskerSupport.showToast(service, text2, true);
                } else {
                    FiskerSupport.logger = new SwitchFunction2(3);
                    FiskerSupport.showToast(service, text, false);
                }
            }
            default -> {
                CallInfo call = (CallInfo) this.owner;
                Context context = (Context) this.payload;
                boolean watch = this.flag;
                // Cancels any pending controller task without interrupting it and clears the
                // pending markers before applying this call, so an older queued update is dropped.
                Future pending = BydCallController.pendingTask;
                if (pending != null) {
                    pending.cancel(false);
                }
                BydCallController.pendingTask = null;
                BydCallController.pendingCall = call;
                BydCallController.taskScheduled = false;
                BydCallController.applyCallState(context, call);
                // Arms the call watcher when watch is true and cancels it otherwise, after the
                // call state has already been applied.
                if (watch) {
                    BydCallController.armCallWatcher(context);
                } else {
                    BydCallController.cancelWatcher(context);
                }
            }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
