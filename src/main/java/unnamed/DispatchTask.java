/*
 * Runs one of many deferred jobs chosen by an integer opcode. Each job reads its three untyped
 * arguments (target, payload, extra) by casting them to the types that opcode expects. Callers
 * build an instance with the arguments and an opcode, then hand it to an executor, handler or
 * listener; run switches on the opcode and either does the work inline or calls one of three
 * private methods. Some branches chain further: opcode 11 registers an opcode 8 task as a
 * completion listener, opcode 24 posts its result to the settings screen's handler, and opcode 25
 * hands its summary to an opcode 28 task. No state is kept between runs beyond the final fields.
 */
package unnamed;

import android.app.AlertDialog;
import com.evvelin.xcertplay.AdbGrants;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.car.app.IOnDoneCallback;
import androidx.work.impl.WorkDatabase;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.AdbClusterActivity;
import com.evvelin.xcertplay.AdbSession;
import com.evvelin.xcertplay.AppSettings;
import com.evvelin.xcertplay.AppUtils;
import com.evvelin.xcertplay.GrantAttempt;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ClusterPresentation;
import com.evvelin.xcertplay.FeatureTag;
import com.evvelin.xcertplay.ForgetResult;
import com.evvelin.xcertplay.DeviceEntry;
import android.view.ViewGroup;
import com.evvelin.xcertplay.PairingCache;
import com.evvelin.xcertplay.PermissionKind;
import com.evvelin.xcertplay.ConnectionMode2;
import com.evvelin.xcertplay.SessionSettings;
import com.evvelin.xcertplay.SessionTracker;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.VehicleAppCommands;
import com.evvelin.xcertplay.VerifyResult;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.PhoneEntry;
import com.evvelin.xcertplay.airplay.vehiclestate.LocationFix;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerNotices;
import com.evvelin.xcertplay.hud.ListHolder;
import com.evvelin.xcertplay.media.LampConfig;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.AudioAnalysisResult;
import com.evvelin.xcertplay.network.WriteOutcome;
import com.evvelin.xcertplay.orchestration.StartMode;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared runnable; {@code opcode} selects which deferred task runs.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run. Opcodes 8, 11 and 24 go to private methods and the rest of 0 to
     * 28 are handled inline. Every other value, negative ones included, falls to the default
     * branch, which treats the arguments as a settings screen, a switch holder and a grant result.
     */
    public final int opcode;

    /**
     * First argument. Its type depends on the opcode and is only checked by the cast in the chosen
     * branch, so a mismatched type fails with ClassCastException when run executes, not at
     * construction.
     */
    public final Object target;

    /**
     * Second argument, cast per opcode in the same way as target.
     */
    public final Object payload;

    /**
     * Third argument, cast per opcode; in several branches it carries a result or a UI element to
     * update.
     */
    public final Object extra;

    /**
     * The argument order differs from the field order: opcode comes last, after the three values,
     * as the in-class constructions for opcodes 8 and 28 show.
     */
    public DispatchTask(Object target, Object payload, Object extra, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Opcode 8, attached by processEnqueue as a listener on the run's future. Reads the future's
     * Boolean result as the reschedule flag. An interruption or execution failure counts as true,
     * so a failed run is reported as needing rescheduling rather than dropped.
     */
    private final void finishExecution() {
        boolean rescheduleNeeded;
        final m32 foregroundTracker = (m32) this.target;
        final mn future = (mn) this.payload;
        final yd3 holder = (yd3) this.extra;
        foregroundTracker.getClass();
        try {
            rescheduleNeeded = ((Boolean) future.p.get()).booleanValue();
        } catch (InterruptedException | ExecutionException e) {
            rescheduleNeeded = true;
        }
        WorkId id;
        ArrayList listeners;
        // The registry entry for the id is removed only if it is still this exact holder, so a
        // newer holder registered under the same id stays in place.
        synchronized (foregroundTracker.k) {
            id = WorkSpecMapper.generationalId(holder.a);
            String idString = id.workSpecId;
            yd3 registered = foregroundTracker.c(idString);
            if (registered == holder) {
                foregroundTracker.b(idString);
            }
            WorkLogger.get().debug(m32.l, m32.class.getSimpleName() + " " + idString + " executed; reschedule = " + rescheduleNeeded);
            // Listeners are copied while k is held and called after it is released, so a listener
            // can change the list or take k itself without waiting on this thread.
            listeners = new ArrayList<>(foregroundTracker.j);
        }
        for (Object obj : listeners) {
            ((wi0) obj).d(id, rescheduleNeeded);
        }
    }

    /**
     * Opcode 11: starts a run for the request unless one with the same id is already registered in
     * the tracker held in target's p field. The spec is looked up first, outside the lock, with
     * finishedList passed to l32 and later to gf0.
     */
    private final void processEnqueue() {
        final g43 holder = (g43) this.target;
        final Job request = (Job) this.payload;
        m32 tracker = (m32) holder.p;
        tracker.getClass();
        final WorkId workSpecId = request.id;
        String idString = workSpecId.workSpecId;
        ArrayList finishedList = new ArrayList<>();
        WorkRecord workSpec = (WorkRecord) tracker.e.n(new l32(tracker, finishedList, idString));
        // When no spec is found, the c7(25, ...) task is queued on the serial executor and nothing
        // is registered.
        if (workSpec == null) {
            WorkLogger.get().warning(m32.l, "Didn't find WorkSpec for id " + workSpecId);
            tracker.d.s.execute(new c7(25, tracker, workSpecId));
            return;
        }
        synchronized (tracker.k) {
            boolean alreadyRunning;
            // This inner block locks the same monitor k that the outer block already holds. Java
            // monitors are reentrant, so it does not deadlock.
            synchronized (tracker.k) {
                alreadyRunning = tracker.c(idString) != null;
            }
            if (alreadyRunning) {
                Set set = tracker.h.get(idString);
                // The new request is compared with the first request already in the set. The set
                // is never empty here because h gets it with one element in the same locked block
                // that puts the holder into g. If the generation matches, the request joins
                // the set and no second run starts. If it differs, the request goes through the
                // same c7(25, ...) path as a missing spec.
                if (((Job) set.iterator().next()).id.generation == workSpecId.generation) {
                    set.add(request);
                    WorkLogger.get().debug(m32.l, "Work " + workSpecId + " is already enqueued for processing");
                } else {
                    tracker.d.s.execute(new c7(25, tracker, workSpecId));
                }
                return;
            }
            // A spec whose generation differs from the requested id's generation is not run.
            // It goes to the same c7(25, ...) path as a missing spec.
            boolean isGenerationMatch = workSpec.generation == workSpecId.generation;
            if (!isGenerationMatch) {
                tracker.d.s.execute(new c7(25, tracker, workSpecId));
                return;
            }
            // Builds the run holder and its future. The opcode 8 task below is attached as the
            // future's listener and runs on the serial executor.
            gf0 envelope = new gf0(tracker.b, tracker.c, tracker.d, tracker, tracker.e, workSpec, finishedList);
            yd3 newHolder = new yd3(envelope);
            w00 w00Var = newHolder.d.p;
            z41 z41Var = q31.b();
            w00Var.getClass();
            mn future = q31.N(q31.S(w00Var, z41Var), new wd3(newHolder, null, 1));
            DispatchTask task = new DispatchTask(tracker, future, newHolder, 8);
            SerialExecutor executor = tracker.d.s;
            // Attaching the listener before the puts below still works if the future completes at
            // once, because finishExecution takes k before reading g. It therefore waits until g
            // and h both hold this id.
            future.p.a(task, executor);
            tracker.g.put(idString, newHolder);
            HashSet initialSet = new HashSet();
            initialSet.add(request);
            tracker.h.put(idString, initialSet);
        }
        WorkLogger.get().debug(m32.l, new StringBuilder(m32.class.getSimpleName()).append(": processing ").append(workSpecId).toString());
    }

    /**
     * Opcode 24. target must be a GrantAttempt, payload a SettingsActivity and extra the
     * AlertDialog handed on with the result.
     */
    private final void grantPermissions() {
        final GrantAttempt router = (GrantAttempt) this.target;
        final SettingsActivity settings = (SettingsActivity) this.payload;
        final AlertDialog dialog = (AlertDialog) this.extra;
        router.getClass();
        // state starts as UNREACHABLE and changes only if connect runs, so a cancel or an
        // exception before connecting reports UNREACHABLE.
        AdbState state = AdbState.UNREACHABLE;
        LinkedHashSet<PermissionKind> rejected = new LinkedHashSet<>();
        VerifyResult finalResult;
        // Cancellation is polled at each step: before opening, after publishing the session,
        // before connecting, at each permission and around each shell call. A cancel therefore
        // stops the work at the next check, not in the middle of a command.
        if (router.cancelled.get()) {
            finalResult = new VerifyResult(state);
        } else if (!FiskerCanReader.INSTANCE.requiresDriverConfirmation()) {
            Object sessionOutcome;
            try {
                Closeable closeable = (Closeable) router.sessionFactory.b();
                try {
                    AdbSession rpcEntry = (AdbSession) closeable;
                    // The session is published under router.lock so that another thread can reach
                    // it and close it. If the cancel came before publishing, the client is closed
                    // here, because that thread could not yet see it.
                    synchronized (router.lock) {
                        router.activeSession = rpcEntry;
                        if (router.cancelled.get()) {
                            rpcEntry.client.close();
                        }
                    }
                    if (!router.cancelled.get()) {
                        state = rpcEntry.client.connect(true);
                        // Grants are attempted only when connect reports READY. Any other state is
                        // kept in the result, with an empty rejected set.
                        if (state == AdbState.READY && !router.cancelled.get()) {
                            EnumValues permissionsToCheck = PermissionKind.ENTRIES;
                            permissionsToCheck.getClass();
                            IteratorWrapper grantIterator = new IteratorWrapper(0, permissionsToCheck);
                            while (grantIterator.hasNext()) {
                                PermissionKind kind = (PermissionKind) grantIterator.next();
                                if (router.cancelled.get()) {
                                    break;
                                }
                                // Permissions that the checker already reports as granted are
                                // skipped; only missing ones get a shell command.
                                if (!((Boolean) router.grantChecker.a(kind)).booleanValue()) {
                                    String pkg = router.context.getPackageName();
                                    pkg.getClass();
                                    String cmd = AdbGrants.buildGrantCommand(kind, pkg);
                                    if (router.cancelled.get()) {
                                        break;
                                    }
                                    // The trailing marker line carries the command's exit status.
                                    String wrappedCmd = "( " + cmd + " ); result=$?; printf '\\nDIPLAY_PERMISSION_EXIT:%s\\n' \"$result\"";
                                    String executionOutput;
                                    // All shell commands that take AdbGrants.SHELL_LOCK run
                                    // one at a time on this process.
                                    synchronized (AdbGrants.SHELL_LOCK) {
                                        // Each shell call is given 5000 as its timeout argument.
                                        // Its output may be null, which leaves exitLine null.
                                        executionOutput = rpcEntry.client.shell(5000, wrappedCmd);
                                    }
                                    if (router.cancelled.get()) {
                                        break;
                                    }
                                    // Only the last line of the output is kept. For example,
                                    // output ending in the marker with status 1 gives exitLine
                                    // DIPLAY_PERMISSION_EXIT:1, which fails the match below and
                                    // marks the kind rejected. A null output, or one with no
                                    // lines, is rejected as well.
                                    String exitLine = null;
                                    if (executionOutput != null) {
                                        LineIterator lineIterator = new LineIterator(executionOutput);
                                        if (lineIterator.hasNext()) {
                                            String lastElement = (String) lineIterator.next();
                                            while (lineIterator.hasNext()) {
                                                lastElement = (String) lineIterator.next();
                                            }
                                            exitLine = lastElement;
                                        }
                                    }
                                    if (!q31.i(exitLine, "DIPLAY_PERMISSION_EXIT:0")) {
                                        rejected.add(kind);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    // On a throw, the closeable is closed with the cause attached and the throw
                    // goes on to the outer catch. On a normal exit it is closed with no cause.
                    Closeables.closeFinally(closeable, th);
                    throw th;
                }
                Closeables.closeFinally(closeable, null);
                sessionOutcome = c53.a;
            } catch (Throwable th) {
                // Any failure while opening, connecting or granting becomes a FailureResult value.
                // This block therefore does not throw, and a result is still posted.
                sessionOutcome = new FailureResult(th);
            }
            Throwable exception = ResultUnwrap.exceptionOrNull(sessionOutcome);
            if (exception != null) {
                // When the session failed, js.G0 is applied to the rejected set and all permission
                // kinds.
                js.G0(rejected, PermissionKind.ENTRIES);
            }
            synchronized (router.lock) {
                // Clearing activeSession under the lock ends the window in which a canceller could
                // close this client.
                router.activeSession = null;
            }
            Map finalStatusMap;
            // A cancelled attempt reports an empty status map. Otherwise each permission is
            // checked again after the grants, in ENTRIES order.
            if (router.cancelled.get()) {
                finalStatusMap = EmptyMapping.INSTANCE;
            } else {
                EnumValues targetPermissions = PermissionKind.ENTRIES;
                int capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(targetPermissions));
                // The map's initial capacity is at least 16; larger entry counts use the value
                // from mapCapacity.
                LinkedHashMap permissionMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (Object permObj : targetPermissions) {
                    PermissionKind perm = (PermissionKind) permObj;
                    Object grantedObj;
                    try {
                        grantedObj = (Boolean) router.grantChecker.a(perm);
                        grantedObj.getClass();
                    } catch (Throwable th2) {
                        grantedObj = new FailureResult(th2);
                    }
                    // A check that throws counts as not granted, so one failing check does not
                    // abort building the map.
                    if (grantedObj instanceof FailureResult) {
                        grantedObj = Boolean.FALSE;
                    }
                    permissionMap.put(permObj, (Boolean) grantedObj);
                }
                finalStatusMap = permissionMap;
            }
            finalResult = new VerifyResult(state, finalStatusMap, rejected);
        } else {
            Log.i("DiPlay-ADB", "ADB grant skipped without the driver's confirmation: ".concat("USB auto-confirm, usage access, overlay"));
            finalResult = new VerifyResult(AdbState.NOT_APPROVED);
        }
        // The result goes to the settings screen's handler as a DispatchTask2 with opcode 8,
        // together with the router and the dialog from extra.
        settings.handler.post(new DispatchTask2(settings, router, dialog, finalResult, 8));
    }

    /**
     * Casts the three arguments for the opcode and runs that branch. Each case returns on its own,
     * so none falls through into the next.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.opcode;
        switch (i) {
            case 0: {
                ia controller = (ia) this.target;
                ea cb = (ea) this.payload;
                fa gate = (fa) this.extra;

                sm0 actionAdapter = new sm0(cb);
                // The action-mode result is stored in controller.h. A null result means no mode
                // started, so gate is closed here instead.
                if ((controller.h = controller.a.startActionMode(actionAdapter, 1)) == null) {
                    gate.close();
                }
                return;
            }

            case 1: {
                AudioTrack player = (AudioTrack) this.target;
                Handler exoHandler = (Handler) this.payload;
                ra1 listenerDispatcher = (ra1) this.extra;

                // The finally block runs even if flush or release throws, so the dispatcher is
                // still notified and the shared count is still decremented.
                try {
                    player.flush();
                    player.release();
                } finally {
                    // The callback is posted only while the handler's thread is alive, because a
                    // looper whose thread has ended would never run it.
                    if (exoHandler.getLooper().getThread().isAlive()) {
                        exoHandler.post(new r0(9, listenerDispatcher));
                    }
                    // The static count bg.t is decremented under bg.r. When it reaches zero, the
                    // executor bg.s is shut down and cleared. For example, with a count of 2 the
                    // first run leaves 1 and only the second shuts the executor down.
                    synchronized (bg.r) {
                        int nj = bg.t - 1;
                        bg.t = nj;
                        if (nj == 0) {
                            ExecutorService pie = bg.s;
                            pie.getClass();
                            pie.shutdown();
                            bg.s = null;
                        }
                    }
                }
                return;
            }

            case 2: {
                WorkDatabase db = (WorkDatabase) this.target;
                String name = (String) this.payload;
                WorkScheduler releaseStatement = (WorkScheduler) this.extra;

                WorkDao dao = db.w();
                dao.getClass();
                // name.getClass() throws NullPointerException for a null name before the query
                // runs.
                name.getClass();

                WorkSpecDatabaseTask fn = new WorkSpecDatabaseTask(name, 18);
                // The lookup task with id 18 runs through zc3.T on the DAO's database. Each
                // returned string is then passed to lo.f together with the scheduler from extra.
                List<String> result = (List<String>) zc3.T(dao.db, true, false, fn);

                for (String n : result) {
                    lo.f(releaseStatement, n);
                }
                return;
            }

            case 3: {
                go1 holder = (go1) this.target;
                y6 ls = (y6) this.payload;
                ThreadPoolExecutor singleton = (ThreadPoolExecutor) this.extra;

                // Any throwable, including the missing font provider below, is reported to ls and
                // shuts down the executor from extra. On success, the executor is handed to the
                // loader and the callback instead and is not shut down here.
                try {
                    Context ctx = (Context) holder.p;
                    bh0 fontRequest = nh.j(ctx);

                    if (fontRequest == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    cp0 fontLoader = (cp0) fontRequest.b;
                    // The executor is stored while the loader's lock q is held.
                    synchronized (fontLoader.q) {
                        fontLoader.s = singleton;
                    }

                    fh0 internalCallback = new fh0(ls, singleton);
                    fontRequest.b.b(internalCallback);
                } catch (Throwable fault) {
                    ls.K(fault);
                    singleton.shutdown();
                }
                return;
            }

            case 4: {
                Context env = (Context) this.target;
                yj0 engine = (yj0) this.payload;
                l02 configHolder = (l02) this.extra;

                // When the system service is null there is no log session, so the branch only logs
                // and leaves configHolder unchanged.
                MediaMetricsManager svc = (MediaMetricsManager) env.getSystemService("media_metrics");
                tg1 logSession = (svc == null)
                        ? null
                        : new tg1(env, svc.createPlaybackSession());

                if (logSession == null) {
                    t53.c0("ExoPlayerImpl", "MediaMetricsService unavailable.");
                } else {
                    c60 analytics = engine.s;
                    analytics.getClass();
                    analytics.f.a(logSession);
                    LogSessionId lsid = logSession.d.getSessionId();
                    // The new session id replaces subsystem.p while configHolder's monitor is
                    // held.
                    synchronized (configHolder) {
                        go1 subsystem = configHolder.b;
                        subsystem.getClass();
                        LogSessionId current = (LogSessionId) subsystem.p;

                        LogSessionId emptyId = LogSessionId.LOG_SESSION_ID_NONE;
                        li1.r(sg1.q(current));

                        subsystem.p = lsid;
                    }
                }
                return;
            }

            case 5: {
                AtomicBoolean cancelled = (AtomicBoolean) this.target;
                jn callbackWrap = (jn) this.payload;
                tc3 task = (tc3) this.extra;

                // If the cancel flag is already set, neither callback runs. Otherwise success
                // reports null, and any throwable from task.b is reported as the error.
                if (!cancelled.get()) {
                    try {
                        task.b();
                        callbackWrap.a(null);
                    } catch (Throwable err) {
                        callbackWrap.b(err);
                    }
                }
                return;
            }

            case 6: {
                yg1 aggregator = (yg1) this.target;
                xz0 feedSources = (xz0) this.payload;
                ch1 chunk = (ch1) this.extra;

                c60 output = aggregator.c;
                j72 incomingItems = feedSources.f();

                hx opsBuilder = output.d;
                pz1 queue = output.g;
                queue.getClass();

                // b is always replaced. e and f change only when the incoming list is non-empty: e
                // takes its first item and f takes the chunk from extra.
                opsBuilder.b = b01.j(incomingItems);

                boolean hasContent = !incomingItems.isEmpty();
                if (hasContent) {
                    Object firstChunk = incomingItems.get(0);
                    opsBuilder.e = (ch1) firstChunk;

                    chunk.getClass();
                    opsBuilder.f = chunk;
                }

                // d is computed from queue, b, e and a only while it is still null; an existing d
                // is kept.
                if ((ch1) opsBuilder.d == null) {
                    b01 playlist = (b01) opsBuilder.b;
                    ch1 step = opsBuilder.e;
                    g03 mode = opsBuilder.a;
                    Object currentStep = hx.b(queue, playlist, step, mode);
                    opsBuilder.d = currentStep;
                }

                yj0 player = (yj0) queue;
                // Finishes by passing the player's m() value to opsBuilder.d.
                opsBuilder.d(player.m());
                return;
            }

            case 7: {
                t02 miniPlayer = (t02) this.target;
                SurfaceView stageView = (SurfaceView) this.payload;
                r0 stateDelegate = (r0) this.extra;

                miniPlayer.a(stageView, stateDelegate);
                return;
            }

            case 8:
                finishExecution();
                return;

            case 9: {
                HostLifecycle lifecycleState = (HostLifecycle) this.target;
                a82 delivery = (a82) this.payload;
                String tagName = (String) this.extra;
                try {
                    boolean validState;
                    // A null lifecycle counts as not created. States compare by enum order, so
                    // CREATED and any later state pass; earlier states only log a warning and skip
                    // the delivery.
                    if (lifecycleState != null) {
                        LifecycleState currentState = ((HostLifecycleRegistry) lifecycleState).state;
                        LifecycleState minimumState = LifecycleState.CREATED;
                        validState = currentState.compareTo(minimumState) >= 0;
                    } else {
                        validState = false;
                    }

                    if (validState) {
                        delivery.a();
                    } else {
                        Log.w("CarApp.Dispatch", "Lifecycle is not at least created when dispatching " + delivery);
                    }
                } catch (km error) {
                    Log.e("CarApp.Dispatch", "Serialization failure in ".concat(tagName), error);
                }
                return;
            }

            case 10: {
                IOnDoneCallback remoteDone = (IOnDoneCallback) this.target;
                String tagName = (String) this.payload;
                a82 delivery = (a82) this.extra;

                try {
                    // On success, the item is sent through f.d under tagName followed by "
                    // onSuccess". A RuntimeException is reported to the remote callback and then
                    // passed to qc2.i, while a km is only reported.
                    Object item = delivery.a();
                    androidx.car.app.utils.f.d(tagName.concat(" onSuccess"), new x80(remoteDone, item, tagName, 3));
                } catch (RuntimeException err) {
                    androidx.car.app.utils.f.f(remoteDone, tagName, err);
                    qc2.i(err);
                } catch (km error) {
                    androidx.car.app.utils.f.f(remoteDone, tagName, error);
                }
                return;
            }

            case 11:
                processEnqueue();
                return;

            case 12: {
                AtomicBoolean killSwitch = (AtomicBoolean) this.target;
                jn returner = (jn) this.payload;
                Task operation = (Task) this.extra;

                // Same shape as opcode 5, except that the value returned by operation.b is passed
                // to returner.a instead of null.
                if (!killSwitch.get()) {
                    try {
                        Object outcome = operation.b();
                        returner.a(outcome);
                    } catch (Throwable err) {
                        returner.b(err);
                    }
                }
                return;
            }

            case 13: {
                vd3 nextStep = (vd3) this.target;
                BooleanHolder stopFlag = (BooleanHolder) this.payload;
                yd3 worker = (yd3) this.extra;

                boolean shouldRetry;
                // The step type selects the outcome, and the chosen boolean is stored in
                // stopFlag.value: true on the retry paths, false when the run is finished.
                if (nextStep instanceof sd3) {
                    la1 outputResult = ((sd3) nextStep).a;
                    WorkDao bookkeeping = worker.h;
                    String targetId = worker.c;

                    // The current state is read before the purge task (id 8) runs on the status
                    // queue, so the checks below see the state from before the purge.
                    wc3 currentState = bookkeeping.b(targetId);
                    cd3 statusQueue = worker.g.v();
                    WorkSpecDatabaseTask purgeAction = new WorkSpecDatabaseTask(targetId, 8);
                    statusQueue.getClass();
                    zc3.T(statusQueue.a, false, true, purgeAction);

                    // When no state is stored, there is nothing to retry.
                    if (currentState == null) {
                        shouldRetry = false;
                    } else if (currentState == wc3.RUNNING) {
                        WorkRecord originalSpec = worker.a;
                        String specId = worker.k;

                        // Worker results fall into three groups: ka1 logs SUCCESS, ja1 logs RETRY,
                        // and every other result logs FAILURE.
                        if (outputResult instanceof ka1) {
                            String label = zd3.a;
                            WorkLogger.get().info(label, "Worker result SUCCESS for ".concat(specId));
                            // Periodic work takes worker.c() on both success and failure instead
                            // of a terminal state.
                            if (originalSpec.isPeriodic()) {
                                worker.c();
                            } else {
                                bookkeeping.h(wc3.SUCCEEDED, targetId);

                                a50 data = ((ka1) outputResult).a;
                                data.getClass();
                                SwitchedLambda writeAction = new SwitchedLambda(10, data, targetId);
                                zc3.T(bookkeeping.db, false, true, writeAction);

                                long timestamp = System.currentTimeMillis();
                                na0 graph = worker.i;
                                // Only a BLOCKED dependent whose prerequisite check (task id 2)
                                // returns true is set to ENQUEUED. It is stamped with the time
                                // read once before the loop and added to worker.m; other
                                // dependents are left unchanged.
                                List<String> dependents = graph.a(targetId);
                                for (String dep : dependents) {
                                    wc3 depStatus = bookkeeping.b(dep);
                                    if (depStatus == wc3.BLOCKED) {
                                        WorkSpecDatabaseTask prereqCheck = new WorkSpecDatabaseTask(dep, 2);
                                        boolean prereqsMet = (Boolean) zc3.T(graph.a, true, false, prereqCheck);
                                        if (prereqsMet) {
                                            String moveLabel = zd3.a;
                                            WorkLogger.get().info(moveLabel, "Setting status to enqueued for ".concat(dep));
                                            bookkeeping.h(wc3.ENQUEUED, dep);
                                            bookkeeping.g(timestamp, dep);
                                            worker.m.add(dep);
                                        }
                                    }
                                }
                            }
                            shouldRetry = false;
                        } else {
                            if (!(outputResult instanceof ja1)) {
                                String label = zd3.a;
                                WorkLogger.get().info(label, "Worker result FAILURE for ".concat(specId));
                                if (originalSpec.isPeriodic()) {
                                    worker.c();
                                } else {
                                    worker.f(outputResult);
                                }
                                shouldRetry = false;
                            } else {
                                String label = zd3.a;
                                WorkLogger.get().info(label, "Worker result RETRY for ".concat(specId));
                                // A retry result calls worker.b with -256 and reports true.
                                worker.b(-256);
                                shouldRetry = true;
                            }
                        }
                    } else {
                        // A state other than RUNNING that is not finished calls worker.b with -512
                        // and reports true; a finished state reports false.
                        boolean isTerminal = currentState.isFinished();
                        shouldRetry = false;
                        if (!isTerminal) {
                            worker.b(-512);
                            shouldRetry = true;
                        }
                    }
                    stopFlag.value = shouldRetry;
                } else if (nextStep instanceof rd3) {
                    worker.a(new ia1());
                    stopFlag.value = false;
                } else if (nextStep instanceof td3) {
                    shouldRetry = worker.d(((td3) nextStep).a);
                    stopFlag.value = shouldRetry;
                } else if (nextStep instanceof ud3) {
                    shouldRetry = ((ud3) nextStep).a;
                    if (shouldRetry) {
                        shouldRetry = worker.d(-256);
                    } else {
                        ia1 failureMarker = new ia1();
                        worker.a(failureMarker);
                        shouldRetry = false;
                    }
                    stopFlag.value = shouldRetry;
                } else {
                    // Reached only by a step type other than the four checked above.
                    Unreachable.noWhenBranchMatched();
                }
                return;
            }

            case 14: {
                AdbClusterActivity e = (AdbClusterActivity) this.target;
                String n = (String) this.payload;
                Integer id = (Integer) this.extra;

                // A null id is passed on as -1.
                int num = (id != null) ? id.intValue() : -1;
                e.attachToCluster(num, n);
                return;
            }

            case 15: {
                UnaryFunction out = (UnaryFunction) this.target;
                Long ms = (Long) this.payload;
                UnaryFunction k = (UnaryFunction) this.extra;

                // ms is divided by 1000 and formatted with one decimal in Locale.US, so 2400 gives
                // 2.4 with a dot separator whatever the device locale. A null ms yields the
                // failure text, and k still receives ms, null included.
                String errMsg = (ms != null)
                        ? xs1.j("Bluetooth restart: done in ",
                        String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(ms.longValue() / 1000.0)}, 1)),
                        " s")
                        : "Bluetooth restart: failed";

                out.a(errMsg);
                k.a(ms);
                return;
            }

            case 16: {
                CarPlayHostActivity cph = (CarPlayHostActivity) this.target;
                String L = (String) this.payload;
                String st = (String) this.extra;

                // The same text L goes both to the status view and to the log.
                cph.updateStatusText(L, st);
                cph.logLine(L);
                return;
            }

            case 17: {
                CarPlayHostActivity host = (CarPlayHostActivity) this.target;
                ScreenState pr = (ScreenState) this.payload;
                Surface sf = (Surface) this.extra;

                ClusterPresentation activeRenderer = host.carPlayRenderer;
                Object storedPresentation = pr.value;

                // An unset presentation goes to q31.a0. The throw null that follows raises
                // NullPointerException if that call returns.
                if (storedPresentation == null) {
                    q31.a0("presentation");
                    throw null;
                }

                // The surface is applied only when the host's current renderer is the same object
                // as the stored presentation, so a surface for a replaced presentation is ignored.
                if (activeRenderer == (ClusterPresentation) storedPresentation) {
                    host.setOutputSurface(sf);
                }
                return;
            }

            case 18: {
                WeakReference wr = (WeakReference) this.target;
                String word = (String) this.payload;
                Context outer = (Context) this.extra;

                // The activity is held weakly. A cleared, finishing or destroyed activity is
                // treated as absent, and the command is then handled through the outer context
                // instead.
                CarPlayHostActivity raw = (CarPlayHostActivity) wr.get();

                CarPlayHostActivity host = (raw == null || raw.isFinishing() || raw.isDestroyed()) ? null : raw;

                if (host != null) {
                    // Command words that match no case fall to default and do nothing.
                    switch (word) {
                        case "CoastPlay.Settings.Open":
                            host.logLine("Vehicle app: CoastPlay Settings opened");
                            host.scheduleDeferredStart();
                            break;
                        case "CoastPlay.Settings.CarScreen": {
                            // The two screen commands stop the current session before handing the
                            // word to VehicleAppCommands; a non-null reply is logged.
                            host.stopSession();
                            String simLine = VehicleAppCommands.handle(host.getApplicationContext(), word, new com.evvelin.xcertplay.HostActivityCallback(22, host));
                            if (simLine != null) {
                                host.logLine(simLine);
                            }
                            break;
                        }
                        case "CoastPlay.Settings.Pulse": {
                            host.stopSession();
                            String simLine = VehicleAppCommands.handle(host.getApplicationContext(), word, new com.evvelin.xcertplay.SwitchFunction2(17));
                            if (simLine != null) {
                                host.logLine(simLine);
                            }
                            break;
                        }
                        case "CoastPlay.Status.VehicleGps": {
                            LocationFix fixOrNull = VehicleMessages.bestLastLocation(host);
                            String defaultTemplate = "maps://?ll={lat},{lon}&q=Car";

                            // A stored template overrides the default, and a stored template that
                            // trims to empty falls back to the default below.
                            String prefTemplate = host.getSharedPreferences("xcertplay_airplay", 0).getString("vehicle_gps_maps_url", null);
                            if (prefTemplate == null) {
                                prefTemplate = defaultTemplate;
                            }

                            String cleanTemplate = null;
                            if (fixOrNull != null) {
                                double lat = fixOrNull.latitude;
                                double lon = fixOrNull.longitude;

                                // The abs test against MAX_VALUE rejects NaN and both infinities,
                                // since NaN compares false and infinity exceeds MAX_VALUE. The
                                // range test then keeps latitude within ±90 and longitude within
                                // ±180.
                                boolean finiteCoords = Math.abs(lat) <= Double.MAX_VALUE && Math.abs(lon) <= Double.MAX_VALUE;
                                boolean rangeCoords = (-90.0 <= lat && lat <= 90.0) && (-180.0 <= lon && lon <= 180.0);

                                if (finiteCoords && rangeCoords) {
                                    String trimmed = StringsKt.trim(prefTemplate).toString();
                                    if (trimmed.length() == 0) {
                                        trimmed = defaultTemplate;
                                    }

                                    // Coordinates are written with six decimals in Locale.US, so a
                                    // latitude of 48.1371 becomes 48.137100 in place of {lat}.
                                    // Every occurrence of each placeholder is replaced.
                                    String latPlaced = StringsKt.replace(trimmed, "{lat}", String.format(Locale.US, "%.6f", Arrays.copyOf(new Object[]{Double.valueOf(lat)}, 1)));
                                    cleanTemplate = StringsKt.replace(latPlaced, "{lon}", String.format(Locale.US, "%.6f", Arrays.copyOf(new Object[]{Double.valueOf(lon)}, 1)));
                                }
                            }

                            AirPlaySession2 activeClient = host.airPlayConnection;
                            // Without a fix, a usable template or a live connection, nothing is
                            // sent and only a message is logged. The no-location note is appended
                            // when the fix itself is missing.
                            if (fixOrNull == null || cleanTemplate == null || activeClient == null) {
                                String explanation = "; the row says \"No location\"";
                                String reason = VehicleMessages.gpsPressedMessage(fixOrNull, cleanTemplate, (cleanTemplate == null) ? null : Boolean.FALSE);
                                if (fixOrNull == null) {
                                    reason = reason + explanation;
                                }
                                host.logLine(reason);
                            } else {
                                boolean sent = true;
                                // The share runs on backgroundExecutor. If execute itself throws,
                                // the failure message is logged below; errors inside the task are
                                // not seen by this code.
                                try {
                                    DispatchTask2 shareTask = new DispatchTask2(host, activeClient, cleanTemplate, fixOrNull, 5);
                                    host.backgroundExecutor.execute(shareTask);
                                } catch (Throwable err) {
                                    Object throwableWrapper = new FailureResult(err);
                                    sent = false;
                                }

                                if (!sent) {
                                    String logMsg = VehicleMessages.gpsPressedMessage(fixOrNull, cleanTemplate, Boolean.FALSE);
                                    host.logLine(logMsg);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // With no live activity, the command goes to VehicleAppCommands with the outer
                    // context, and any reply is written only to the system log.
                    String externalHook = VehicleAppCommands.handle(outer, word, new com.evvelin.xcertplay.SwitchFunction2(17));
                    if (externalHook != null) {
                        Log.i("xcertplay-usb", externalHook);
                    }
                }
                return;
            }

            case 19: {
                String target = (String) this.target;
                CarPlayHostActivity host = (CarPlayHostActivity) this.payload;
                ViewGroup mainLayout = (ViewGroup) this.extra;

                // A null target does nothing. Otherwise views from the gn2 sequence are scanned in
                // order, and the first whose content description matches target through q31.i
                // takes focus. A view without a description gives a null label, and if no view
                // matches, focus stays where it is.
                if (target != null) {
                    View match = null;
                    mj2 scanner = SequencesKt.iterator(new gn2(mainLayout, host, null, 1));
                    while (scanner.hasNext()) {
                        View child = (View) scanner.next();
                        CharSequence labelSeq = child.getContentDescription();
                        String currentLabel = (labelSeq != null) ? labelSeq.toString() : null;
                        if (q31.i(currentLabel, target)) {
                            match = child;
                            break;
                        }
                    }
                    if (match != null) {
                        match.requestFocus();
                    }
                }
                return;
            }

            case 20: {
                CarPlayHostActivity cph = (CarPlayHostActivity) this.target;
                String devName = (String) this.payload;
                String hashKey = ((PhoneEntry) this.extra).id;

                // Registers the phone under the entry's id.
                cph.registerPhone(devName, hashKey);
                return;
            }

            case 21: {
                BooleanHolder flag = (BooleanHolder) this.target;
                SettingsActivity form = (SettingsActivity) this.payload;
                Task finished = (Task) this.extra;

                // The flag makes this run once: the first run clears it and does the work, and
                // every later run with the same holder returns at once.
                if (!flag.value) {
                    return;
                }

                flag.value = false;
                form.finishProgress();
                finished.b();
                // The follow-up DispatchRunnable 26 is posted only while the form is visible.
                if (form.visible) {
                    form.handler.post(new com.evvelin.xcertplay.DispatchRunnable(26, form));
                }
                return;
            }

            case 22: {
                SettingsActivity scope = (SettingsActivity) this.target;
                AudioAnalysisResult snapshot = (AudioAnalysisResult) this.payload;
                Button scanBtn = (Button) this.extra;

                scope.pending = false;
                scope.micCapture = snapshot;

                // The scan button is enabled only for a non-null snapshot with at least one PCM
                // sample; a null or empty snapshot disables it.
                boolean hasNodes = false;
                if (snapshot != null) {
                    boolean isEmpty = (snapshot.pcm.length == 0);
                    hasNodes = !isEmpty;
                }
                scanBtn.setEnabled(hasNodes);

                cl targetHref = scope.refreshTask;
                // refreshTask takes precedence; onRefresh runs only when refreshTask is null.
                if (targetHref != null) {
                    targetHref.b();
                } else {
                    scope.onRefresh.run();
                }
                return;
            }

            case 23: {
                SettingsActivity form = (SettingsActivity) this.target;
                LinearLayout container = (LinearLayout) this.payload;
                AdbState adbVal = (AdbState) this.extra;

                // Acts only if container is still the form's section container and the form is
                // neither closing nor torn down, so a result for a replaced layout is dropped.
                if (form.sectionContainer == container && !form.isClosing() && !form.isTornDown()) {
                    AdbState activeState = AdbState.READY;
                    // Only READY and NOT_APPROVED rebuild the section; any other state leaves the
                    // container as it is.
                    boolean isUsable = (adbVal == activeState) || (adbVal == AdbState.NOT_APPROVED);
                    if (isUsable) {
                        container.setVisibility(0);
                        container.removeAllViews();
                        // Keys of keyedViews that are not in the collection from lk2.T are
                        // dropped, and the active key is cleared.
                        form.keyedViews.keySet().retainAll((Collection) lk2.T(R.string.open_after_the_car_starts));
                        form.activeKey = null;

                        boolean controlAllowed = (adbVal == activeState) || (adbVal == AdbState.NOT_APPROVED);
                        // This is the same test as isUsable, so inside this block the container is
                        // always made visible before the mode check.
                        container.setVisibility(controlAllowed ? 0 : 8);

                        if (container.getVisibility() != 8) {
                            StartMode mode = AppSettings.connectionMode(form);
                            // The ADB feature section is added only in MANUAL start mode; any
                            // other mode hides the container.
                            if (mode != StartMode.MANUAL) {
                                container.setVisibility(8);
                            } else {
                                String title = form.getString(R.string.byd_adb_features);
                                title.getClass();
                                form.addFeatureSection(container, title, FeatureTag.ADB.key, null, new SwitchedLambda(23, form, adbVal));
                            }
                        }
                    }
                }
                return;
            }

            case 24:
                grantPermissions();
                return;

            case 25: {
                Context sys = (Context) this.target;
                List<DeviceEntry> savedDevices = (List<DeviceEntry>) this.payload;
                SettingsActivity outerForm = (SettingsActivity) this.extra;

                // Removes the stored pairing and session data for each saved device, then reports
                // per-device counts to an opcode 28 task on the form. sys.getClass() throws
                // NullPointerException on a null context.
                sys.getClass();
                com.evvelin.xcertplay.ActionDispatcher checker = new com.evvelin.xcertplay.ActionDispatcher(sys, 4);
                SharedPreferences route = sys.getSharedPreferences("xcertplay_airplay", 0);
                SharedPreferences dipl = sys.getSharedPreferences("diplay", 0);

                ArrayList outputLog = new ArrayList<>(Collections2.collectionSizeOrDefault(savedDevices));

                for (DeviceEntry entry : savedDevices) {
                    entry.getClass();
                    boolean isSelected = entry.selected;
                    String deviceUid = entry.address;
                    List<String> allIds = entry.lockdownIds;
                    List<String> allPins = entry.pairingIds;

                    // Each pairing id is removed with commit, and the id set is read afresh every
                    // time, so each id works on the set that the previous commit wrote.
                    for (String pin : allPins) {
                        pin.getClass();
                        Set existing = route.getStringSet("pairing_ids", EmptySetValue.INSTANCE);
                        Set safeSet = (existing != null) ? existing : EmptySetValue.INSTANCE;
                        Set collection = lk2.C(safeSet, pin);

                        route.edit().remove("pairing.".concat(pin)).putStringSet("pairing_ids", collection).commit();
                    }

                    for (String certId : allIds) {
                        certId.getClass();
                        AppSettings.lockdownStore(sys).removeRecord(certId);
                    }

                    Boolean dropStatus = null;
                    // Bond removal is attempted only for a bonded entry that has an address.
                    // Otherwise dropStatus stays null, which the opcode 28 summary treats
                    // differently from FALSE.
                    if (entry.bonded && deviceUid != null) {
                        dropStatus = (Boolean) checker.invoke(deviceUid);
                    }

                    if (deviceUid != null) {
                        Locale lowerLoc = Locale.ROOT;
                        // Addresses are lower-cased with Locale.ROOT, so stored keys match
                        // whatever the device locale.
                        String cleanUid = deviceUid.toLowerCase(lowerLoc);
                        SessionTracker channels = SessionSettings.instance.getSessionManager(sys);
                        channels.removeSession(cleanUid);

                        String linkedUsb = dipl.getString("phone_usb_".concat(cleanUid), null);
                        if (linkedUsb != null) {
                            // The linked USB id has its dashes removed, is trimmed and is
                            // upper-cased, so ab-cd-12 becomes the session key USB:ABCD12.
                            String strippedCode = StringsKt.trim(StringsKt.replace(linkedUsb, "-", "")).toString();
                            String lowerCode = strippedCode.toLowerCase(lowerLoc);
                            lowerCode.getClass();
                            String upperPort = lowerCode.toUpperCase(lowerLoc);
                            upperPort.getClass();
                            channels.removeSession("USB:".concat(upperPort));
                        }

                        SharedPreferences.Editor editor = dipl.edit();
                        // Removes every key that starts with phone_ and whose text after its last
                        // underscore equals the address, ignoring case. For example,
                        // phone_usb_aa:bb matches the address aa:bb.
                        for (String innerKey : dipl.getAll().keySet()) {
                            innerKey.getClass();
                            String keySuffix = StringsKt.substringAfterLast(innerKey, '_');
                            if (StringsKt.startsWith(innerKey, "phone_", false) && keySuffix.equalsIgnoreCase(cleanUid)) {
                                editor.remove(innerKey);
                            }
                        }

                        // The selected phone's address and name are cleared when this device was
                        // selected or when the stored address matches it.
                        if (isSelected || StringsKt.equalsIgnoreCase(dipl.getString("phone_address", null), cleanUid)) {
                            editor.remove("phone_address").remove("phone_name");
                        }
                        // All removals for this device are written in one synchronous commit.
                        editor.commit();
                    }

                    // The two counts are the sizes of the entry's pairing and lockdown id lists,
                    // taken before any removal.
                    ForgetResult stats = new ForgetResult(allPins.size(), allIds.size(), dropStatus, isSelected);
                    outputLog.add(new Pair3(entry, stats));
                }

                for (Object logged : outputLog) {
                    Pair3 resultItem = (Pair3) logged;
                    DeviceEntry sourceData = (DeviceEntry) resultItem.first;
                    ForgetResult checkSummary = (ForgetResult) resultItem.second;

                    ConnectionMode2 modelType = sourceData.kind;
                    int pinsLeft = checkSummary.pairings;
                    int idsLeft = checkSummary.lockdownRecords;
                    Boolean bondRemoved = checkSummary.bondRemoved;
                    boolean wasSelected = checkSummary.wasSelected;

                    Log.i("CoastPlay-Reset", "forgot an iPhone (" + modelType + "): pairings=" + pinsLeft + " lockdown=" + idsLeft + " bond=" + bondRemoved + " selected=" + wasSelected);
                }

                // The pairing cache is refreshed once every device has been processed. The opcode
                // 28 task then runs through runIfActive with the device list and the outcomes.
                PairingCache.refresh(sys);

                DispatchTask callbackWrap = new DispatchTask(outerForm, savedDevices, outputLog, 28);
                outerForm.runIfActive(callbackWrap);
                return;
            }

            case 26: {
                SettingsActivity parentView = (SettingsActivity) this.target;
                AlertDialog loadingPane = (AlertDialog) this.payload;
                ListHolder repairInfo = (ListHolder) this.extra;

                // Once the screen is closing or torn down, nothing is shown and the loading dialog
                // is not dismissed here.
                boolean blockedState = parentView.isClosing() || parentView.isTornDown();
                if (blockedState) return;

                loadingPane.dismiss();
                String summaryText = null;
                // A null repair result uses the adb_check_failed text. Otherwise the items are
                // joined one per line into the repair-result string.
                if (repairInfo != null) {
                    String joinedIssues = Collections2.joinToString(repairInfo.items, "\n", null, null, null, 62);
                    summaryText = parentView.getString(R.string.boot_start_repair_result, joinedIssues);
                }

                String safeMessage = summaryText;
                if (safeMessage == null) {
                    safeMessage = parentView.getString(R.string.adb_check_failed);
                    safeMessage.getClass();
                }

                ActivityHolder.dialogBuilder(parentView).setTitle(parentView.getString(R.string.boot_start_repair)).setMessage(safeMessage).setPositiveButton(android.R.string.ok, null).show();
                return;
            }

            case 27: {
                SettingsActivity page = (SettingsActivity) this.target;
                WriteOutcome result = (WriteOutcome) this.payload;
                ScreenState controlSet = (ScreenState) this.extra;

                int resId;
                // Maps the write outcome to a message id. WRITTEN also applies the hotspot config
                // when an SSID came back and shows a notice, while ADB_UNAVAILABLE picks its text
                // from the ADB state held in controlSet. Any outcome not listed uses the failed
                // text.
                switch (result.result) {
                    case WRITTEN: {
                        String previousFile = result.ssid;
                        if (previousFile != null) {
                            Context applicationContext = page.getApplicationContext();
                            applicationContext.getClass();
                            AppSettings.applyHotspotConfig(applicationContext, previousFile);
                        }
                        String guideline = page.getString(R.string.settings_car_hotspot_config_effect);
                        guideline.getClass();
                        FiskerNotices.show(page, guideline, true);
                        resId = R.string.settings_car_hotspot_config_written;
                        break;
                    }
                    case SKIPPED:
                        resId = R.string.settings_car_hotspot_config_wpa3;
                        break;
                    case OPEN_REJECTED:
                        resId = R.string.settings_car_hotspot_config_open;
                        break;
                    case ADB_UNAVAILABLE: {
                        Object stateWrapper = controlSet.value;
                        AdbState activeLevel = (AdbState) stateWrapper;
                        switch (activeLevel) {
                            case NOT_APPROVED:
                                resId = R.string.adb_not_approved;
                                break;
                            case UNSUPPORTED:
                                resId = R.string.adb_pairing_only;
                                break;
                            default:
                                int adbFallbackId = page.adbUnavailableMessage();
                                resId = adbFallbackId;
                                break;
                        }
                        break;
                    }
                    default:
                        resId = R.string.settings_car_hotspot_config_failed;
                        break;
                }

                // The chosen id is stored on the page and shown through refreshUi.
                page.messageResId = resId;
                page.refreshUi();
                return;
            }

            case 28: {
                SettingsActivity masterMap = (SettingsActivity) this.target;
                List forgotList = (List) this.payload;
                ArrayList outcomeList = (ArrayList) this.extra;

                // Skipped once the screen is closing or torn down.
                if (masterMap.isClosing() || masterMap.isTornDown()) return;

                String nameList = Collections2.joinToString(forgotList, ", ", null, null, new com.evvelin.xcertplay.SwitchFunction2(26), 30);
                int resultCode = R.string.settings_forget_done;

                // The bond-left text is used if any outcome has bondRemoved exactly FALSE. Null
                // (no removal tried) and TRUE both keep the done text.
                if (!outcomeList.isEmpty()) {
                    for (Object item : outcomeList) {
                        Boolean bondStatus = ((ForgetResult) ((Pair3) item).second).bondRemoved;
                        if (q31.i(bondStatus, Boolean.FALSE)) {
                            resultCode = R.string.settings_forget_bond_left;
                            break;
                        }
                    }
                }

                String displayString = masterMap.getString(resultCode, nameList);
                displayString.getClass();
                FiskerNotices.show(masterMap, displayString, true);
                masterMap.refreshUi();
                return;
            }

            default: {
                // Handles every opcode not listed above, including 29 and negative values. It acts
                // only while the screen is open and the switch in stateFlag exists and is checked,
                // so a switch turned off in the meantime is left alone.
                SettingsActivity settingsScreen = (SettingsActivity) this.target;
                ScreenState stateFlag = (ScreenState) this.payload;
                Boolean grantOutcome = (Boolean) this.extra;

                if (settingsScreen.isClosing() || settingsScreen.isTornDown()) return;

                Switch playbackSwitch = (Switch) stateFlag.value;
                if (playbackSwitch == null || !playbackSwitch.isChecked()) {
                    return;
                }

                // Only TRUE saves; FALSE or null shows the unavailable toast and unchecks the
                // switch.
                if (q31.i(grantOutcome, Boolean.TRUE)) {
                    // A copy of the loaded settings with the listed values is saved back in one
                    // call.
                    AmbientMediaUtils.saveSettings(settingsScreen, LampConfig.copy(AmbientMediaUtils.loadSettings(settingsScreen), false, false, null, null, null, false, 0, 0, 0, null, null, true, false, 6143));
                } else {
                    int msgId = R.string.settings_ambient_car_rhythm_unavailable;
                    AppUtils.showToast(settingsScreen, msgId, settingsScreen, true);

                    Switch resetSwitch = (Switch) stateFlag.value;
                    if (resetSwitch != null) {
                        resetSwitch.setChecked(false);
                    }
                }
                return;
            }
        }
    }
}
