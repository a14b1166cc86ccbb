package com.evvelin.xcertplay.hud;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Charsets;
import unnamed.DispatchTask2;
import unnamed.TaskDispatcher;

/**
 * The ambient light helper, run with app_process under the shell uid: "<token> <op> [ints]" lines
 * on stdin, each answered with one line and "done". begin saves the lamps to restore (or takes the
 * seed as that), apply sets area, colour and brightness, stop restores. Without a request for 15 s
 * the lamps are restored and the helper exits.
 */
public final class BydAmbientLightTool {
    public static final AtomicLong lastUpdate = new AtomicLong(System.nanoTime());
    public static final Object lock = new Object();
    public static final AtomicReference pendingSnapshot = new AtomicReference();

    public static void main(String[] args) {
        try {
            String token = args.length > 0 ? args[0] : "";
            AmbientLightSession session = new AmbientLightSession();
            ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor();
            watchdog.scheduleWithFixedDelay(new DispatchTask2(lastUpdate, lock, pendingSnapshot, session, 15), 1L, 1L, TimeUnit.SECONDS);
            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, Charsets.UTF_8), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                String reply;
                boolean close;
                synchronized (lock) {
                    lastUpdate.set(System.nanoTime());
                    CommandRequest request = CommandParser.parseCommand(line.trim(), token);
                    close = request != null && request.op.equals("close");
                    reply = request == null ? "error request" : handle(session, request);
                }
                System.out.println(reply);
                System.out.println("done");
                System.out.flush();
                if (close) {
                    break;
                }
            }
            synchronized (lock) {
                Snapshot snapshot = (Snapshot) pendingSnapshot.get();
                if (snapshot != null) {
                    restoreSnapshot(session, snapshot);
                }
            }
        } catch (Throwable e) {
            System.out.println("error " + HudDevice.describeFailure(e.getCause() != null ? e.getCause() : e));
            System.out.println("done");
        } finally {
            System.out.flush();
            System.exit(0);
        }
    }

    public static String handle(AmbientLightSession session, CommandRequest request) throws ReflectiveOperationException {
        List args = request.args;
        switch (request.op) {
            case "ping":
                return "ready";
            case "read":
                return "snapshot=" + format(session.read());
            case "begin": {
                Snapshot restore = CommandParser.resolveRange(request, new TaskDispatcher(0, session, AmbientLightSession.class, "read", "read()Lcom/evvelin/xcertplay/hud/Snapshot;", 0, 19));
                if (restore == null) {
                    return "error begin";
                }
                pendingSnapshot.set(restore);
                return "begun=" + format(restore);
            }
            case "apply": {
                int area = ((Number) args.get(0)).intValue();
                int color = ((Number) args.get(1)).intValue();
                int brightness = ((Number) args.get(2)).intValue();
                if (pendingSnapshot.get() == null) {
                    return "error not-begun";
                }
                boolean ok = session.write(4, area);
                if (area != 2) {
                    ok &= session.write(0, color) && session.write(2, brightness);
                }
                if (area != 1) {
                    ok &= session.write(1, color) && session.write(3, brightness);
                }
                return ok ? "applied=" + color + ' ' + brightness + ' ' + area : "error apply";
            }
            case "minimum-stop": {
                Snapshot snapshot = (Snapshot) pendingSnapshot.get();
                if (snapshot != null) {
                    restoreSnapshot(session, new Snapshot(snapshot.frontColor, snapshot.backColor, 1, 1, snapshot.area));
                    pendingSnapshot.set(null);
                }
                return "stopped";
            }
            case "stop":
            case "close": {
                Snapshot snapshot = (Snapshot) pendingSnapshot.get();
                if (snapshot != null) {
                    restoreSnapshot(session, snapshot);
                    pendingSnapshot.set(null);
                }
                return "stopped";
            }
            default:
                return "error request";
        }
    }

    /** Puts the lamps back as snapshot had them. */
    public static void restoreSnapshot(AmbientLightSession session, Snapshot snapshot) throws ReflectiveOperationException {
        session.write(4, snapshot.area);
        session.write(0, snapshot.frontColor);
        session.write(1, snapshot.backColor);
        session.write(2, snapshot.frontBrightness);
        session.write(3, snapshot.backBrightness);
    }

    public static String format(Snapshot snapshot) {
        return snapshot.frontColor + " " + snapshot.backColor + " " + snapshot.frontBrightness + " " + snapshot.backBrightness + " " + snapshot.area;
    }
}
