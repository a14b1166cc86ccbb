package com.evvelin.xcertplay;

import android.util.Log;

import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.orchestration.CarPlayStatus;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.ArrayList;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

/**
 * Process-wide background session state, kept in static fields. The synchronized instance methods
 * lock the instance, and stopWithDefaults always calls through INSTANCE.
 */
public final class CarPlayBackgroundSession {
    public static volatile boolean hostReady;
    public static volatile boolean wifiSinkProbed;
    public static volatile CarPlayStatus.HotspotReady hotspotStatus;
    public static UnaryFunction stopSink;
    public static Task hostLink;
    public static boolean stopping;
    public static CarPlayHostActivity hostActivity;
    public static volatile String stopReason;
    public static volatile boolean wakeRequested;
    public static volatile boolean resumeRequested;
    /** Set by the settings page when the user disconnects there, before the session stops. */
    public static volatile boolean launching;
    public static volatile Long lastInputHapticAt;
    public static SessionController controller;
    public static MediaPipeline videoPipeline;
    public static int width;
    public static int height;
    public static CarPlaySessionDisplay displayInfo;
    public static final CarPlayBackgroundSession INSTANCE = new CarPlayBackgroundSession();
    public static final ArrayList<Task> stopCallbacks = new ArrayList<>();
    public static final CarPlayIdentity startQueue = new CarPlayIdentity();
    public static final CarPlayIdentity stopQueue = new CarPlayIdentity();

    /**
     * Stops the session; bit 1 of {@code defaults} derives the reason from the
     * first caller outside this class, bit 2 uses the default completion task.
     */
    public static void stopWithDefaults(int defaults, Task onStopped, String reason) {
        if ((defaults & 1) != 0) {
            // The stack walk skips every frame whose class name starts with this class's name,
            // including nested classes. A caller com.x.Foo.bar yields the reason "Foo.bar".
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            StackTraceElement caller = null;
            for (StackTraceElement element : stackTrace) {
                if (!StringsKt.startsWith(element.getClassName(),
                        CarPlayBackgroundSession.class.getName(), false)) {
                    caller = element;
                    break;
                }
            }
            if (caller != null) {
                reason = LogFormat.concat(
                        StringsKt.substringAfterLast(caller.getClassName(), '.'),
                        ".", caller.getMethodName());
            } else {
                reason = "unknown";
            }
        }
        // Bit 2 replaces any onStopped the caller passed.
        Task task = (defaults & 2) != 0 ? new SessionAction(3) : onStopped;
        INSTANCE.stop(reason, task);
    }

    public final synchronized void reset(SessionController expected, boolean keepHost) {
        // A null expected resets unconditionally. Otherwise a controller that has since been
        // replaced cannot clear the newer session.
        if (expected != null && controller != expected) {
            return;
        }
        controller = null;
        videoPipeline = null;
        ConnectionGate.flagged = false;
        // With keepHost, stopSink and hostActivity survive, so isRunning can stay true after a
        // reset.
        if (!keepHost) {
            stopSink = null;
            hostActivity = null;
        }
        hostReady = false;
        wifiSinkProbed = false;
        hotspotStatus = null;
        width = 0;
        height = 0;
        displayInfo = null;
        stopQueue.clear();
    }

    public final synchronized boolean isRunning() {
        // Running means a stop sink is registered or a stop is already under way.
        return stopSink != null || stopping;
    }

    public final synchronized boolean isHost(Object host) {
        return hostActivity == host;
    }

    public final synchronized Snapshot snapshot() {
        SessionController controller = CarPlayBackgroundSession.controller;
        // Null unless controller, pipeline and display info are all set.
        if (controller == null) {
            return null;
        }
        MediaPipeline videoPipeline = CarPlayBackgroundSession.videoPipeline;
        if (videoPipeline == null) {
            return null;
        }
        CarPlaySessionDisplay displayInfo = CarPlayBackgroundSession.displayInfo;
        if (displayInfo == null) {
            return null;
        }
        return new Snapshot(controller, videoPipeline, width, height, displayInfo);
    }

    public final void stop(String reason, Task onStopped) {
        // The reason is recorded even when this call only queues behind a stop already in
        // progress.
        stopReason = reason;
        Log.i("CarPlayBackgroundSession", "stop reason=".concat(reason));
        UnaryFunction sink;
        synchronized (this) {
            if (stopping) {
                // A repeated stop does not invoke the sink again; its callback only joins the
                // queue.
                stopCallbacks.add(onStopped);
                return;
            }
            sink = stopSink;
            if (sink != null) {
                stopping = true;
                stopCallbacks.add(onStopped);
            }
        }
        // With no sink registered, nothing is running, so the callback runs at once on the calling
        // thread.
        if (sink == null) {
            onStopped.invoke();
            return;
        }
        // The sink is invoked outside the lock.
        sink.invoke(new SessionAction(4));
    }

    public final synchronized void configure(SessionController controller, MediaPipeline connection,
            int negotiatedWidth, int frameHeight, CarPlayHostActivity host, CarPlaySessionDisplay display,
            UnaryFunction requestStop) {
        // Wi-Fi probe and hotspot state reset only for a new controller. Reconfiguring the same
        // controller keeps them.
        if (CarPlayBackgroundSession.controller != controller) {
            wifiSinkProbed = false;
            hotspotStatus = null;
        }
        CarPlayBackgroundSession.stopSink = requestStop;
        CarPlayBackgroundSession.hostActivity = host;
        CarPlayBackgroundSession.controller = controller;
        CarPlayBackgroundSession.videoPipeline = connection;
        CarPlayBackgroundSession.width = negotiatedWidth;
        CarPlayBackgroundSession.height = frameHeight;
        CarPlayBackgroundSession.displayInfo = display;
    }

    public static final class Snapshot {
        public final SessionController controller;
        public final MediaPipeline sink;
        public final int width;
        public final int height;
        public final CarPlaySessionDisplay display;

        public Snapshot(SessionController controller, MediaPipeline sink, int width, int height,
                CarPlaySessionDisplay display) {
            this.controller = controller;
            this.sink = sink;
            this.width = width;
            this.height = height;
            this.display = display;
        }

        @Override
        public final int hashCode() {
            // Combines the same five fields that equals compares, so equal snapshots hash alike.
            int result = controller.hashCode() * 31;
            result = (sink.hashCode() + result) * 31;
            result = LogFormat.mixHash(width, result, 31);
            result = LogFormat.mixHash(height, result, 31);
            return display.hashCode() + result;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder("Snapshot(controller=");
            builder.append(controller);
            builder.append(", sink=");
            builder.append(sink);
            builder.append(", width=");
            LogFormat.appendPair(builder, width, ", height=", height, ", display=");
            return builder.append(display).append(")").toString();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Snapshot)) {
                return false;
            }
            Snapshot snapshot = (Snapshot) other;
            if (!ContentEquality.areEqual(controller, snapshot.controller)) {
                return false;
            }
            if (!ContentEquality.areEqual(sink, snapshot.sink)) {
                return false;
            }
            if (width != snapshot.width) {
                return false;
            }
            if (height != snapshot.height) {
                return false;
            }
            return ContentEquality.areEqual(display, snapshot.display);
        }
    }

    public final boolean isActive() {
        return isRunning();
    }

    public final void stopWithReason(String reason, Task onStopped) {
        stop(reason, onStopped);
    }

    /** The wired CarPlay network is kept to CarPlay alone, so the update check reports when it is the only link. */
    public static final boolean ISOLATION_MVP = true;
    public static final CarPlayBackgroundSession Companion = INSTANCE;

    public final boolean getISOLATION_MVP$app_debug() {
        return ISOLATION_MVP;
    }
}
