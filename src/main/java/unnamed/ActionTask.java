/*
 * Runs one of about thirty small jobs on whatever thread executes it, choosing the job by the
 * integer id and casting the stored object to the type that job needs. Some jobs do a single UI
 * call on a view, dialog or activity, some drain a queue or list of tasks, and the longest ones
 * poll system usage events or loop on a worker thread. Usage polling, the session push loop and
 * the settings server loop keep their state on the objects they are given, so repeated runs carry
 * on from where the last run left off. Anything thrown, including checked exceptions, leaves run()
 * unchanged through the rethrow helper.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.media.MediaCodecList;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvelin.xcertplay.ActivityInstance;
import com.evvelin.xcertplay.CarPlayVideoActivity;
import com.evvelin.xcertplay.ClusterActivityState;
import com.evvelin.xcertplay.ClusterMusicView;
import com.evvelin.xcertplay.ClusterSnapshot;
import com.evvelin.xcertplay.ColorRole;
import com.evvelin.xcertplay.DiagnosticQueue;
import com.evvelin.xcertplay.DisplayModeController;
import com.evvelin.xcertplay.EventKey;
import com.evvelin.xcertplay.ForegroundPoller;
import com.evvelin.xcertplay.MainActivity;
import com.evvelin.xcertplay.MapEmbedService;
import com.evvelin.xcertplay.PictureSettingsWatcher;
import com.evvelin.xcertplay.PreDrawWaiter;
import com.evvelin.xcertplay.SpeedometerView;
import com.evvelin.xcertplay.ThemeMode;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.UsageEventTracker;
import com.evvelin.xcertplay.adb.AdbStream;
import com.evvelin.xcertplay.airplay.AirPlayWorker;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateConnection;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.backup.BackgroundTask;
import com.evvelin.xcertplay.backup.SettingsHttpServer;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

// Runnable that dispatches on a task id to one of several small jobs
public final class ActionTask implements Runnable {
    /**
     * Job selector read by run(); it must match the runtime type of extraObject or the cast in
     * that case fails with ClassCastException.
     */
    public final int whatNum;
    /**
     * The single argument of the chosen job, whose type depends on whatNum, for example a View for
     * 0 or a List of tasks for 18.
     */
    public final Object extraObject;

    public ActionTask(int num, Object what) {
        whatNum = num;
        extraObject = what;
    }

    /**
     * Fixes the id at 7, the codec count probe; only the screen state is stored, so the activity
     * argument plays no part in run().
     */
    public ActionTask(ScreenState what, com.evvelin.xcertplay.CarPlayHostActivity activity) {
        whatNum = 7;
        extraObject = what;
    }

    @Override
    public final void run() {
        try {
            switch (whatNum) {
                case 0: {
                    View view = (View) extraObject;
                    // Flags 0 asks for the keyboard with no implicit or forced show; the view
                    // should already hold focus for the request to take effect.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                    imm.showSoftInput(view, 0);
                    break;
                }
                case 1: {
                    // SurfaceHolderState cleanup
                    SurfaceHolderState state = (SurfaceHolderState) extraObject;
                    // The surface is read before being cleared so that attached sinks can be
                    // detached before the buffers behind them are released.
                    Surface surface = state.surface;
                    if (surface != null) {
                        CopyOnWriteArrayList<SurfaceSink> sinks = (CopyOnWriteArrayList<SurfaceSink>) state.sinks;
                        for (SurfaceSink sink : sinks) {
                            // Each sink drops its surface first, so no consumer is left drawing
                            // into a surface that is released just below.
                            sink.target.setSurface(null);
                        }
                    }
                    android.graphics.SurfaceTexture tex = state.surfaceTexture;
                    if (tex != null) {
                        tex.release();
                    }
                    if (surface != null) {
                        surface.release();
                    }
                    // Clearing both fields lets a second run of this job skip the release calls,
                    // because both null checks then fail.
                    state.surfaceTexture = null;
                    state.surface = null;
                    break;
                }
                case 2: {
                    // Apply the queued text input commands
                    TextInputService service = (TextInputService) extraObject;
                    InputMethodBridge bridge = service.inputMethods;
                    // Clearing the scheduled marker first lets any command queued after this point
                    // schedule a new pass instead of being lost.
                    service.scheduledProcessing = null;
                    CommandVector commands = service.commandQueue;
                    View view = service.view;
                    // When this view lacks focus and another text editor holds it, the queued
                    // commands belong to nobody, so they are dropped without touching the
                    // keyboard.
                    if (!view.isFocused()) {
                        View focused = view.getRootView().findFocus();
                        if (focused != null && focused.onCheckIsTextEditor()) {
                            commands.clear();
                            return;
                        }
                    }
                    Object[] content = commands.content;
                    int size = commands.size;
                    Boolean startInput = null;
                    Boolean showKeyboard = null;
                    // Folds the whole queue into two outcomes, so only the net effect is applied
                    // once. Ordinal 0 sets both to TRUE and ordinal 1 sets both to FALSE; ordinals
                    // 2 and 3 only set the keyboard flag, and they are ignored once input has been
                    // stopped. Example: ordinal 1 followed by ShowKeyboard leaves startInput FALSE
                    // and showKeyboard FALSE, so the keyboard is hidden.
                    for (int i = 0; i < size; i++) {
                        InputCommand command = (InputCommand) content[i];
                        int ordinal = command.ordinal();
                        if (ordinal == 0) {
                            startInput = Boolean.TRUE;
                            showKeyboard = startInput;
                        } else if (ordinal == 1) {
                            startInput = Boolean.FALSE;
                            showKeyboard = startInput;
                        } else if (ordinal == 2 || ordinal == 3) {
                            // A show or hide that comes after an input stop is ignored, so a
                            // stopped input never ends with the keyboard up.
                            if (!ContentEquality.areEqual(startInput, Boolean.FALSE)) {
                                showKeyboard = command == InputCommand.ShowKeyboard;
                            }
                        } else {
                            Unreachable.noWhenBranchMatched();
                            return;
                        }
                    }
                    // The queue is emptied before the calls below, so commands added while they
                    // run are kept for the next pass.
                    commands.clear();
                    // When input starts, the restart runs before the keyboard show, so the
                    // keyboard opens on the fresh connection.
                    if (ContentEquality.areEqual(startInput, Boolean.TRUE)) {
                        ((InputMethodManager) ((Lazy) bridge.inputMethodManager).getValue())
                                .restartInput((View) bridge.view);
                    }
                    if (showKeyboard != null) {
                        if (showKeyboard) {
                            ((KeyboardControllerImpl) ((KeyboardControllerCompat) bridge.keyboardController).impl).show();
                        } else {
                            ((KeyboardControllerImpl) ((KeyboardControllerCompat) bridge.keyboardController).impl).hide();
                        }
                    }
                    // When input stops, the restart runs after the hide, so the keyboard is gone
                    // before the connection is reset.
                    if (ContentEquality.areEqual(startInput, Boolean.FALSE)) {
                        ((InputMethodManager) ((Lazy) bridge.inputMethodManager).getValue())
                                .restartInput((View) bridge.view);
                    }
                    break;
                }
                case 3: {
                    // VsyncRequest re-register
                    VsyncRequest req = (VsyncRequest) extraObject;
                    // Registers the request itself as the callback, so it runs on the next vsync
                    // frame of its choreographer.
                    req.choreographer.postVsyncCallback(req);
                    break;
                }
                case 4:
                    ((com.evvelin.xcertplay.NavigateHomeAction) extraObject).perform();
                    break;
                case 5: {
                    // DiagnosticQueue processing
                    DiagnosticQueue queue = (DiagnosticQueue) extraObject;
                    // Consumer loop that holds the lock only to take an item, so the writer call
                    // runs unlocked and producers can keep adding items meanwhile.
                    while (true) {
                        Object item;
                        synchronized (queue.lock) {
                            // The loop exits only when the queue is empty and closed, so items
                            // queued before the close are still written.
                            while (queue.queue.isEmpty()) {
                                boolean stopped = queue.closed;
                                if (stopped) {
                                    return;
                                }
                                // Waits until a producer or the closer signals on the same lock;
                                // an InterruptedException leaves run() through the rethrow helper.
                                queue.lock.wait();
                            }
                            // The writing flag is set in the same locked step as the removal, so a
                            // waiter never sees an empty queue and an idle writer while an item is
                            // still being written.
                            queue.writing = true;
                            item = queue.queue.removeFirst();
                        }
                        try {
                            UnaryFunction m = queue.writer;
                            m.map(item);
                        } catch (Throwable ignored) {
                        }
                        synchronized (queue.lock) {
                            queue.writing = false;
                            // Wakes every waiter on the lock, including any that are waiting for
                            // the queue to drain or for this write to finish.
                            queue.lock.notifyAll();
                        }
                    }
                }
                case 6: {
                    TextView tv = (TextView) extraObject;
                    // The rectangle covers the whole view in its own coordinates, and immediate
                    // true scrolls parents to show it without animation.
                    tv.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tv.getWidth(), tv.getHeight()), true);
                    break;
                }
                case 7: {
                    // Codec count probe
                    ScreenState ss = (ScreenState) extraObject;
                    Object result;
                    try {
                        // Constructor argument 1 lists all codecs rather than only the regular
                        // ones; the stored value is the count as text, such as "42".
                        result = String.valueOf(new MediaCodecList(1).getCodecInfos().length);
                    } catch (Throwable e) {
                        result = new FailureResult(e);
                    }
                    Throwable failure = ResultUnwrap.exceptionOrNull(result);
                    // Turns a failure into a short text label built from the exception's class
                    // name, for example "failed: SecurityException" instead of a count.
                    result = (failure == null) ? result : ("failed: " + failure.getClass().getSimpleName());
                    ss.value = result;
                    break;
                }
                case 8: {
                    // ImageView Drawable recycling
                    ImageView iv = (ImageView) extraObject;
                    // 8 is View.GONE, so the image also stops taking layout space; dropping the
                    // drawable then lets its bitmap be freed.
                    iv.setVisibility(8);
                    iv.setImageDrawable(null);
                    break;
                }
                case 9: {
                    // DisplayModeController queue
                    DisplayModeController ctrl = (DisplayModeController) extraObject;
                    Boolean queued = ctrl.overrideDark;
                    // The queued override is taken and cleared before the checks, so it is used at
                    // most once even when it cannot be applied now.
                    ctrl.overrideDark = null;
                    boolean run = ctrl.ambientEnabled;
                    // Applies the queued value only while ambient mode is on, its listener is
                    // registered and it is the active mode; otherwise the value is discarded.
                    if (run && ctrl.ambientRegistered && ctrl.mode == ThemeMode.AMBIENT && queued != null) {
                        ctrl.setDark(queued);
                    }
                    break;
                }
                case 10:
                    ((PictureSettingsWatcher) extraObject).pictureCallback.invoke();
                    break;
                case 11: {
                    // Hide the playback controls
                    CarPlayVideoActivity activity = (CarPlayVideoActivity) extraObject;
                    View controls = activity.controls;
                    controls.setVisibility(8);
                    // Removes the pending auto-hide callback, since the controls are already
                    // hidden and it would only hide them again.
                    activity.handler.removeCallbacks(activity.autoHideRunnable);
                    break;
                }
                case 12:
                    ((ClusterMusicView) extraObject).refresh();
                    break;
                case 13:
                    ((SpeedometerView) extraObject).setSpeedKmh(null);
                    break;
                case 14: {
                    // Poll usage events for instrument cluster activities
                    UsageEventTracker tracker = (UsageEventTracker) extraObject;
                    // Once the tracker is stopped nothing is queried or posted, so the listener
                    // gets no further snapshots.
                    if (!tracker.stopped) {
                        long now = System.currentTimeMillis();
                        ClusterSnapshot snapshot;
                        try {
                            Context context = tracker.context;
                            // Mode 0 is AppOpsManager.MODE_ALLOWED; when usage access is not
                            // granted the tracker is reset and an empty snapshot is posted.
                            if (context.getSystemService(AppOpsManager.class)
                                    .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                                    context.getPackageName()) == 0) {
                                // A query start that lies in the future means the wall clock moved
                                // backwards, so state and dedupe memory are reset and querying
                                // starts again from the default window.
                                if (now < tracker.queryStart) {
                                    tracker.state = new ClusterActivityState(0);
                                    tracker.seenEvents.clear();
                                    tracker.queryStart = UsageEventTracker.defaultQueryStart();
                                }
                                UsageEvents events = tracker.context.getSystemService(UsageStatsManager.class)
                                        .queryEvents(tracker.queryStart, now);
                                if (events == null) {
                                    // Treated like any other runtime failure: the catch below
                                    // resets the tracker and posts an empty snapshot.
                                    throw new IllegalStateException("Usage events unavailable");
                                }
                                UsageEvents.Event event = new UsageEvents.Event();
                                while (events.hasNextEvent()) {
                                    events.getNextEvent(event);
                                    // 26 and 27 are device shutdown / startup events
                                    if (event.getEventType() != 26 && event.getEventType() != 27) {
                                        String packageName = event.getPackageName();
                                        String className = event.getClassName();
                                        boolean clusterActivity = false;
                                        if (packageName != null) {
                                            switch (packageName) {
                                                case "com.byd.automap":
                                                case "com.byd.launchermap":
                                                    clusterActivity = ContentEquality.areEqual(className,
                                                            "com.byd.automap.meter.MeterActivity")
                                                            || ContentEquality.areEqual(className,
                                                            "com.byd.automap.meter.MeterSmallScreenActivity");
                                                    break;
                                                case "com.byd.cluster":
                                                    clusterActivity = ContentEquality.areEqual(className,
                                                            "com.byd.cluster.SimpleClusterDynastyActivity");
                                                    break;
                                                case "com.byd.sr":
                                                    clusterActivity = ContentEquality.areEqual(className,
                                                            "com.byd.sr.cluster.ClusterActivity");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        if (!clusterActivity) {
                                            continue;
                                        }
                                    }
                                    Object displayResult;
                                    try {
                                        Method displayIdMethod = tracker.displayIdMethod;
                                        Object value;
                                        if (displayIdMethod != null) {
                                            // The display id is read through reflection because
                                            // the getter is not available on every platform level;
                                            // a missing method gives null.
                                            value = displayIdMethod.invoke(event, (Object[]) null);
                                        } else {
                                            value = null;
                                        }
                                        // A failed call or a non-Integer value leaves no display
                                        // id, and the code below then uses display 0.
                                        displayResult = value instanceof Integer ? (Integer) value : null;
                                    } catch (Throwable e) {
                                        displayResult = new FailureResult(e);
                                    }
                                    if (displayResult instanceof FailureResult) {
                                        displayResult = null;
                                    }
                                    Integer displayIdValue = (Integer) displayResult;
                                    int displayId = displayIdValue != null ? displayIdValue : 0;
                                    // The key joins package, class, display, type and timestamp,
                                    // so the same event seen again in the overlapping window maps
                                    // to the same key.
                                    EventKey key = new EventKey(event.getPackageName(), event.getClassName(),
                                            displayId, event.getEventType(), event.getTimeStamp());
                                    // put returns null only for a key not seen before, so each
                                    // event changes the activity state once even though the
                                    // windows overlap.
                                    if (tracker.seenEvents.put(key, event.getTimeStamp()) == null) {
                                        ClusterActivityState state = tracker.state;
                                        String packageName = event.getPackageName();
                                        String className = event.getClassName();
                                        int eventType = event.getEventType();
                                        long timeStamp = event.getTimeStamp();
                                        LinkedHashMap active = state.activeActivities;
                                        // The cluster check is repeated because shutdown and
                                        // startup events also got here; those two clear every
                                        // active activity instead.
                                        if (eventType != 26 && eventType != 27) {
                                            boolean clusterActivity = false;
                                            if (packageName != null) {
                                                switch (packageName) {
                                                    case "com.byd.automap":
                                                    case "com.byd.launchermap":
                                                        clusterActivity = ContentEquality.areEqual(className,
                                                                "com.byd.automap.meter.MeterActivity")
                                                                || ContentEquality.areEqual(className,
                                                                "com.byd.automap.meter.MeterSmallScreenActivity");
                                                        break;
                                                    case "com.byd.cluster":
                                                        clusterActivity = ContentEquality.areEqual(className,
                                                                "com.byd.cluster.SimpleClusterDynastyActivity");
                                                        break;
                                                    case "com.byd.sr":
                                                        clusterActivity = ContentEquality.areEqual(className,
                                                                "com.byd.sr.cluster.ClusterActivity");
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (clusterActivity) {
                                                ActivityInstance instance = new ActivityInstance(
                                                        Objects.requireNonNull(className), displayId);
                                                // 1 is activity resumed, 23 is activity stopped
                                                if (eventType != 1) {
                                                    if (eventType == 23) {
                                                        active.remove(instance);
                                                    }
                                                } else {
                                                    // Keys are activity and display, so a second resume
                                                    // of the same activity on the same display only
                                                    // updates its timestamp.
                                                    active.put(instance, timeStamp);
                                                }
                                            }
                                        } else {
                                            active.clear();
                                        }
                                    }
                                }
                                // The next query starts two seconds before now, but never before
                                // the default start. Example: now = 100000 and a floor of 40000
                                // gives a next start of 98000.
                                long overlapStart = now - 2000L;
                                long floor = UsageEventTracker.defaultQueryStart();
                                tracker.queryStart = overlapStart < floor ? floor : overlapStart;
                                Iterator iterator = tracker.seenEvents.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    // Dedupe entries older than the next query start can no longer
                                    // be returned by a query, so they are dropped to keep the map
                                    // small.
                                    if (((Number) entry.getValue()).longValue() < tracker.queryStart) {
                                        iterator.remove();
                                    }
                                }
                            } else {
                                tracker.state = new ClusterActivityState(0);
                                tracker.seenEvents.clear();
                                tracker.queryStart = UsageEventTracker.defaultQueryStart();
                            }
                            snapshot = tracker.state.snapshot();
                        } catch (RuntimeException e) {
                            tracker.state = new ClusterActivityState(0);
                            tracker.seenEvents.clear();
                            tracker.queryStart = UsageEventTracker.defaultQueryStart();
                            snapshot = tracker.state.snapshot();
                        }
                        ClusterSnapshot posted = snapshot;
                        // Posts a snapshot taken here rather than the live state, so the listener
                        // on the main thread sees a stable copy.
                        tracker.mainHandler.post(() -> tracker.listener.invoke(posted));
                    }
                    break;
                }
                case 15:
                    ((Task) extraObject).invoke();
                    break;
                case 16:
                case 26:
                case 17:
                    ((Task) extraObject).invoke();
                    break;
                case 18:
                    // Runs the tasks in list order on this thread; an exception from one stops the
                    // rest and leaves run() through the outer catch.
                    Iterator itr = ((List) extraObject).iterator();
                    while (itr.hasNext()) {
                        ((Task) itr.next()).invoke();
                    }
                    break;
                case 19: {
                    // Tint the dialog title with the accent color
                    Dialog dialog = (AlertDialog) extraObject;
                    // The framework title id is looked up by name because it is not in the public
                    // resource ids; it resolves to null when the dialog has no such view.
                    TextView title = (TextView) dialog.findViewById(dialog.getContext().getResources()
                            .getIdentifier("alertTitle", "id", "android"));
                    if (title != null) {
                        ColorRole role = ColorRole.ACCENT;
                        Context context = dialog.getContext();
                        // The accent color is resolved against the palette for the dialog's own
                        // context.
                        title.setTextColor(role.resolve(ActivityHolder.palette(context)));
                    }
                    break;
                }
                case 20: {
                    PreDrawWaiter waiter = (PreDrawWaiter) extraObject;
                    // Removes the waiter from the same target it watches, so it gets no more
                    // pre-draw calls after this runs.
                    waiter.target.getViewTreeObserver().removeOnPreDrawListener(waiter);
                    break;
                }
                case 21: {
                    // Track the most recently resumed package
                    ForegroundPoller poller = (ForegroundPoller) extraObject;
                    long now = System.currentTimeMillis();
                    Object result;
                    try {
                        result = poller.context.getSystemService(UsageStatsManager.class)
                                .queryEvents(poller.queryStart, now);
                    } catch (Throwable e) {
                        result = new FailureResult(e);
                    }
                    // A failed query is treated the same as no events: no fields change and no
                    // callback is made this round.
                    UsageEvents events = (UsageEvents) (!(result instanceof FailureResult) ? result : null);
                    if (events != null) {
                        UsageEvents.Event event = new UsageEvents.Event();
                        while (events.hasNextEvent()) {
                            events.getNextEvent(event);
                            // Keeps the newest resume event; the greater-or-equal test lets a
                            // later event in the stream with an equal timestamp replace the
                            // earlier one.
                            if (event.getEventType() == 1 && event.getTimeStamp() >= poller.lastResumeTime) {
                                String packageName = event.getPackageName();
                                poller.lastResumeTime = event.getTimeStamp();
                                poller.foregroundPackage = packageName;
                            }
                        }
                        long overlapStart = now - 2000L;
                        long previousStart = poller.queryStart;
                        // The next start is the larger of now minus two seconds and the previous
                        // start, so the window never moves backwards. Example: previous 98000 and
                        // now 99000 keeps 98000.
                        poller.queryStart = overlapStart < previousStart ? previousStart : overlapStart;
                        String foreground = poller.foregroundPackage;
                        // Reports the empty string until some resume event has been seen.
                        poller.onForegroundChanged(foreground == null ? "" : foreground);
                    }
                    break;
                }
                case 22:
                    ((MultiActionTask) extraObject).perform();
                    break;
                case 23: {
                    MainActivity activity = (MainActivity) extraObject;
                    // Skips the update once the activity is finishing or destroyed, since its
                    // views and state are being torn down.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        boolean status = ActivityHolder.isDarkTheme(activity, null, 3);
                        activity.hasPermission.setValue(status);
                    }
                    break;
                }
                case 24:
                    MapEmbedService svc = (MapEmbedService) extraObject;
                    svc.disconnectAll();
                    break;
                case 25: {
                    AdbStream stream = (AdbStream) extraObject;
                    // The closed flag is set before the close action runs, so code checking it
                    // during that action already sees the stream as closed.
                    stream.closed = true;
                    stream.closeAction.call();
                    break;
                }
                case 27: {
                    // Run AirPlayWorker after a short delay
                    AirPlayWorker worker = (AirPlayWorker) extraObject;
                    try {
                        // An interrupt during this pause only cuts it short; the interrupt status
                        // is cleared by the exception and the worker still runs.
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                    }
                    worker.run();
                    break;
                }
                case 28: {
                    // VehicleStateSession loop push task
                    VehicleStateSession session = (VehicleStateSession) extraObject;
                    try {
                        while (true) {
                            // Checked on every loop so an interrupt set while sending, when no
                            // sleep is running to throw, still ends the loop.
                            if (Thread.currentThread().isInterrupted()) {
                                break;
                            }
                            // Pushes at most once every two seconds; an interrupt while sleeping
                            // ends the loop through the outer catch.
                            Thread.sleep(2000);
                            Object res;
                            try {
                                res = session.source.read();
                            } catch (Throwable e) {
                                res = new FailureResult(e);
                            }
                            // A failed read is treated as nothing to send for this round, so the
                            // loop keeps running.
                            if (res instanceof FailureResult) {
                                res = null;
                            }
                            Pair3 key = (Pair3) res;
                            if (key != null) {
                                VehicleStateConnection connection;
                                synchronized (session) {
                                    // The connection map is read under the session's lock; when no
                                    // connection matches the key's first value, the first of all
                                    // connections is used instead, or null when there are none.
                                    VehicleStateConnection tmp = (VehicleStateConnection) session.connections.get(key.first);
                                    if (tmp == null) {
                                        Collection values = session.connections.values();
                                        connection = (VehicleStateConnection) Collections2.firstOrNull(values);
                                    } else {
                                        connection = tmp;
                                    }
                                }
                                if (connection != null) {
                                    byte[] payload = (byte[]) key.second;
                                    // Sends outside the lock, so a slow send does not block other
                                    // users of the session.
                                    connection.send(payload);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // exit
                    }
                    break;
                }
                default: {
                    // SettingsHttpServer accept loop
                    SettingsHttpServer server = (SettingsHttpServer) extraObject;
                    // Time of the last accepted connection, in monotonic nanoseconds, used to
                    // measure idle time.
                    long lastAcceptTime = System.nanoTime();
                    while (true) {
                        if (server.stopped) {
                            break;
                        }
                        java.net.Socket client = null;
                        try {
                            java.net.ServerSocket ss2 = server.serverSocket;
                            if (ss2 != null) {
                                // accept() blocks until a client arrives or the socket timeout
                                // fires; when no server socket is set, client stays null and the
                                // loop ends below.
                                client = ss2.accept();
                            }
                        } catch (java.net.SocketTimeoutException e) {
                            if (server.stopped) {
                                break;
                            }
                            // Example: ten minutes is 600000 ms; a timeout at nine idle minutes
                            // goes back to waiting, while one at ten or more stops the server.
                            long now = System.nanoTime();
                            // Keep waiting until the server has been idle for ten minutes
                            if (now - lastAcceptTime < TimeUnit.MILLISECONDS.toNanos(600000)) {
                                continue;
                            }
                            // After stopping, the listener is told, then client is still null, so
                            // the loop ends at the check below.
                            server.stop();
                            com.evvelin.xcertplay.ImportBackupAction exp = server.shutdownListener;
                            if (exp != null) {
                                exp.invoke();
                            }
                        } catch (Exception ignored) {
                        }
                        if (client == null) {
                            break;
                        }
                        // Each accepted client resets the idle clock.
                        lastAcceptTime = System.nanoTime();
                        try {
                            java.util.concurrent.ThreadPoolExecutor pool = server.workers;
                            if (pool != null) {
                                // Each client is handled by its own pooled task, so accepting the
                                // next connection does not wait for the previous one; with no pool
                                // the client is closed at once.
                                pool.execute(new BackgroundTask(0, server, client));
                            } else {
                                client.close();
                            }
                        } catch (java.util.concurrent.RejectedExecutionException e) {
                            try {
                                client.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Throwable throwable) {
            // The rethrow helper lets checked exceptions, such as those from wait() or socket
            // close, leave run(), which declares none, with their original type.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions (from wait() or close()) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so no ClassCastException happens and the original
        // throwable is thrown as is; the return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
