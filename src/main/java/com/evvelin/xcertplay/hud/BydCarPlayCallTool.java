package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.ActionContinuation;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.airplay.VehicleStateTask;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.BooleanHolder;
import unnamed.Collections2;
import unnamed.CarWriteActions;
import unnamed.ContentEquality;
import unnamed.FilesKt;
import unnamed.MultiActionTask;
import unnamed.StepContinuation;
import unnamed.Task;
import unnamed.Unit;

/**
 * The CarPlay call helper, run with app_process under the shell uid (see BydCallController):
 * "prepare - <pipe> <pid>", "cancel - <pipe>", "end - <pipe>" and
 * "<ringing|dialing|active> <base64 label> <pipe> <seconds> <pid>" answer "write=0" (done) or
 * "write=1"; "probe - <pipe> <pid>" answers "watch=0" while the pipe's watcher runs, "watch=1"
 * otherwise. "watch <pipe> <package> <pid>" keeps the call timer on the instrument running and
 * ends the call display once the app process is gone.
 */
public final class BydCarPlayCallTool {
    public static final BydCarPlayCallTool INSTANCE = new BydCarPlayCallTool();
    public static final BydCarPlayCallTool instance = INSTANCE;
    public static final String FEATURES = "android.hardware.bydauto.BYDAutoFeatureIds";
    public static final MarkerFiles markers = new MarkerFiles(new File("/data/local/tmp/diplay-carplay-call.active"));
    public static final ActionDispatcher alive = new ActionDispatcher(1, INSTANCE, BydCarPlayCallTool.class, "isProcessAlive", "isProcessAlive(Ljava/lang/String;)Z", 0, 5);
    public static final BooleanHolder callEnded = new BooleanHolder();
    public static volatile String[] args = new String[0];
    public static volatile MediaToolHandle handle;
    public static volatile File watched;

    public static void main(String[] argv) {
        args = argv;
        try {
            MediaToolHandle found;
            try {
                found = openHandle();
            } catch (Throwable e) {
                found = null;
            }
            new CarPlayCallTask(found).invoke();
        } finally {
            System.out.flush();
            System.exit(0);
        }
    }

    /** The instrument device of the BYD auto framework, with set(device, feature, int) and setBuffer(device, feature, bytes). */
    public static MediaToolHandle openHandle() throws ReflectiveOperationException {
        Class owner = Class.forName("android.hardware.bydauto.instrument.BYDAutoInstrumentDevice");
        Object thread = Class.forName("android.app.ActivityThread").getMethod("systemMain").invoke(null);
        Object context = thread.getClass().getMethod("getSystemContext").invoke(thread);
        Object device = owner.getMethod("getInstance", Context.class).invoke(null, context);
        Method set = owner.getMethod("set", int.class, int.class, int.class);
        Method setBuffer = owner.getMethod("setBuffer", int.class, int.class, byte[].class);
        return new MediaToolHandle(device, set, setBuffer);
    }

    /** Runs the command in args against the instrument handle (null when the car has none). */
    public static void handleCall(MediaToolHandle found) {
        handle = found;
        try {
            run(found);
        } catch (Exception e) {
            System.out.println((ContentEquality.areEqual(Collections2.firstOrNull(args), "probe") ? "watch=" : "write=") + "ERR " + describeError(e));
        }
    }

    public static void run(MediaToolHandle found) throws Exception {
        String command = args.length > 0 ? args[0] : "";
        String pipe = args.length > 2 ? args[2] : "";
        File marker = markers.markerFile(pipe);
        boolean done;
        switch (command) {
            case "prepare":
                done = Boolean.TRUE.equals(new StepContinuation(markers, pipe, args[3], alive, 8).invoke());
                break;
            case "cancel":
                done = Boolean.TRUE.equals(new ActionContinuation(26, markers, pipe).invoke());
                break;
            case "end":
                done = Boolean.TRUE.equals(new MultiActionTask(markers, pipe, endCall(found), 22).invoke()) || !marker.exists();
                break;
            case "probe":
                List fields = MarkerFiles.readFields(MarkerFiles.companionFile(marker));
                String watcher = (String) Collections2.getOrNull(1, fields);
                boolean running = watcher != null && ContentEquality.areEqual(Collections2.getOrNull(2, fields), args[3])
                        && Boolean.TRUE.equals(alive.invoke(watcher));
                System.out.println(running ? "watch=0" : "watch=1");
                return;
            case "watch":
                watch(args[1], args[3]);
                return;
            case "ringing":
            case "dialing":
            case "active":
                done = found != null && ContentEquality.areEqual(MarkerFiles.readPointer(markers.pointerFile), marker.getPath())
                        && new SessionStepLambda(found, args, args[4], 1).invoke(marker) != null;
                break;
            default:
                done = false;
                break;
        }
        System.out.println(done ? "write=0" : "write=1");
    }

    /** Holds the pipe until the app process or the call is gone; the call timer is refreshed every second. */
    public static void watch(String pipe, String ownerPid) throws Exception {
        File marker = markers.markerFile(pipe);
        String self = String.valueOf(android.os.Process.myPid());
        FilesKt.writeText(MarkerFiles.companionFile(marker), "watch " + self + " " + ownerPid);
        watched = marker;
        while (ContentEquality.areEqual(Collections2.getOrNull(1, MarkerFiles.readFields(MarkerFiles.companionFile(marker))), self)) {
            if (!Boolean.TRUE.equals(alive.invoke(ownerPid))) {
                new MultiActionTask(markers, pipe, endCall(handle), 22).invoke();
                break;
            }
            if (!marker.exists()) {
                break;
            }
            new VehicleStateTask(27).invoke();
            Thread.sleep(1000L);
        }
        new MultiActionTask(markers, pipe, self, 24).invoke();
    }

    /** The marker of the watched call, read by applyState. */
    public static File currentState() {
        return watched;
    }

    /** Shows the running time of an active call on the instrument. */
    public static void applyState(File marker) {
        MediaToolHandle current = handle;
        if (marker != null && current != null && marker.exists()) {
            new HostEventLambda(0, callEnded, current).invoke(marker);
        }
    }

    /** Takes the call off the instrument: every call write is undone. */
    public static Task endCall(MediaToolHandle found) {
        return () -> {
            if (found != null) {
                java.util.ArrayList<CarWrite> writes = new java.util.ArrayList<>(Collections2.listOf(new CarWrite[]{
                        new CarWrite("car", 1, 0), new CarWrite("bt", 0, 5), new CarWrite("state", 1, 2)}));
                ServiceReplyParser.rollBack(writes, new CarWriteActions(8, found));
            }
            return Unit.INSTANCE;
        };
    }

    public static BydFeatureSpec specFor(String name) {
        switch (name) {
            case "car":
                return new BydFeatureSpec(FEATURES, "INSTRUMENT_CARPLAY_CALL_SET", 1007);
            case "bt":
                return new BydFeatureSpec(FEATURES, "INSTRUMENT_BT_CALL_STATE_SET", 1007);
            default:
                return new BydFeatureSpec(FEATURES, "INSTRUMENT_CALL_STATE_SET", 1007);
        }
    }

    /** The feature id of a BYDAutoFeatureIds constant, null when the car has none. */
    public static Integer resolve(String featureName) {
        return MediaToolHandle.readIntField(FEATURES, featureName);
    }

    public static String describeError(Throwable error) {
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        String message = cause.getMessage();
        return cause.getClass().getSimpleName() + (message == null ? "" : ": " + message);
    }
}
