/*
 * Turns incoming iAP2 frames into a snapshot for the glance card. Lane frames (20996) are parsed
 * and logged only when their contents change, and they never touch the snapshot. Frames 20481
 * update the audio session, and frames 20993 and 20994 update the route tracker. After each update
 * a snapshot is rebuilt under the instance lock and, if it differs from the last one, handed to
 * the listener after the lock is released. setActive and currentSnapshot follow the same
 * build-then-notify path over the same static state.
 */
package com.evvelin.xcertplay.glance;

import android.util.Log;

import com.evvelin.xcertplay.SwitchFunction;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.fisker.LineParser;
import com.evvelin.xcertplay.hud.AppleManeuver;
import com.evvelin.xcertplay.hud.ClusterSong;
import com.evvelin.xcertplay.hud.RouteTracker;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

import java.util.List;

import unnamed.Collections2;
import unnamed.AudioSpatializer;
import unnamed.EmptyIterable;
import unnamed.FailureResult;

/**
 * Live state behind the glance card, built from incoming iAP2 frames.
 */
public final class GlanceState {
    public static final GlanceState INSTANCE = new GlanceState();

    /**
     * Copied into each snapshot's connected field; in this class only setActive changes it.
     */
    public static boolean active = false;

    /**
     * Starts as a disconnected, empty snapshot, so a build with no route and no song returns null
     * until something differs.
     */
    public static NavSnapshot lastSnapshot;

    /**
     * Starts null, so the first lane frame counts as a change even when it parses to an empty
     * list.
     */
    public static List lanes;

    public static final RouteTracker statusCache;

    public static final AudioSpatializer session;

    /** Receives each changed snapshot. */
    public static volatile SwitchFunction listener;

    static {
        statusCache = new RouteTracker(31);
        session = new AudioSpatializer();
        lastSnapshot = new NavSnapshot(
                false,
                null,
                0,
                0,
                "",
                null,
                null,
                null,
                null,
                false
        );
    }

    /** Snapshot to forward, or null when nothing the card shows changed. */
    public static NavSnapshot buildSnapshot() {
        // Missing route data falls back to null or 0, and a missing road to the empty string,
        // which keeps NavSnapshot.road non-null for its equals and hashCode; callers here run this
        // under the lock because it replaces lastSnapshot.
        AppleManeuver nav = statusCache.toRouteDetails();
        ClusterSong audio = (ClusterSong) session.third;
        Integer maneuver = nav != null ? nav.type : null;
        String road = nav != null ? nav.road : null;
        if (road == null) {
            road = "";
        }
        NavSnapshot next = new NavSnapshot(
                active,
                maneuver,
                nav != null ? nav.drivingSide : 0,
                nav != null ? nav.distanceMeters : 0,
                road,
                nav != null ? nav.arrivalEpochSeconds : null,
                nav != null ? nav.remainingSeconds : null,
                nav != null ? nav.remainingMeters : null,
                audio != null ? audio.text : null,
                audio != null ? audio.playing : false
        );
        // Comparing with the previous snapshot before replacing it is what suppresses repeat
        // notifications.
        if (next.equals(lastSnapshot)) {
            return null;
        }
        lastSnapshot = next;
        return next;
    }

    public final void onMessage(Iap2Frame frame) {
        // Lane frames are handled without the lock and return before any snapshot is built.
        if (frame.messageId == 20996) {
            Object result;
            try {
                result = CarPlayCompat.parseParameterGroups(frame.getPayload());
            } catch (Throwable t) {
                result = new FailureResult(t);
            }
            EmptyIterable empty = EmptyIterable.INSTANCE;

            // A parse failure counts as an empty lane list, so it is logged as a cleared strip
            // unless the lanes were already empty.
            if (result instanceof FailureResult) {
                result = empty;
            }
            List parsed = (List) result;
            if (parsed.equals(lanes)) {
                return;
            }
            lanes = parsed;
            byte[] bytes = frame.getPayload();

            // The log line carries the lane count, the formatted lanes and the raw payload bytes.
            String detail = parsed.isEmpty()
                    ? "lane strip cleared"
                    : "lanes=" + parsed.size()
                    + " ["
                    + Collections2.joinToString(
                    parsed,
                    "; ",
                    null,
                    null,
                    new LineParser(16),
                    30
            )
                    + "] raw=" + Collections2.joinToString(bytes, "", new LineParser(17));
            Log.i("DiPlay-Lane", "0x5204 " + detail);
            return;
        }
        NavSnapshot next;
        // Updates and the snapshot build share one lock, so a snapshot never reflects a
        // half-applied frame.
        synchronized (this) {
            switch (frame.messageId) {
                case 20481:
                    try {
                        session.onHdmiAudioKeySucc(frame);
                    } catch (Throwable ignored) {
                        // a frame that fails to parse is skipped
                    }
                    break;
                case 20993:
                case 20994:
                    try {
                        statusCache.processFrame(
                                frame.messageId,
                                frame.getPayload()
                        );
                    } catch (Throwable ignored) {
                        // a frame that fails to parse is skipped
                    }
                    break;
                default:
                    // Any other message id returns without building a snapshot or notifying.
                    return;
            }
            next = GlanceState.buildSnapshot();
        }

        // The volatile listener is read once into a local, so a concurrent change cannot null it
        // between the check and the call; the call runs outside the lock on the thread that
        // delivered the frame.
        if (next != null) {
            SwitchFunction target = listener;
            if (target != null) {
                target.invoke(next);
            }
        }
    }

    /** Marks the session connected or not; on disconnect the route and song state is cleared. */
    public final void setActive(boolean on) {
        NavSnapshot snapshot;
        synchronized (this) {
            // Repeating the current value does nothing and notifies no one.
            if (active == on) {
                return;
            }
            active = on;
            // On disconnect the tracker is reset and the session fields are cleared, so the next
            // snapshot carries no maneuver, road or song.
            if (!on) {
                statusCache.reset();
                session.first = null;
                AudioSpatializer audio = session;
                audio.second = null;
                audio.flag = false;
                audio.third = null;
            }
            snapshot = GlanceState.buildSnapshot();
        }
        if (snapshot != null) {
            SwitchFunction target = listener;
            if (target != null) {
                target.invoke(snapshot);
            }
        }
    }

    /** Current snapshot; the listener is notified first if it changed. */
    public final NavSnapshot currentSnapshot() {
        NavSnapshot snapshot;
        NavSnapshot last;
        synchronized (this) {
            snapshot = buildSnapshot();
            // Read under the lock right after the build, this is either the snapshot just built
            // or, when nothing changed, the previous one.
            last = lastSnapshot;
        }
        if (snapshot != null) {
            SwitchFunction target = listener;
            if (target != null) {
                target.invoke(snapshot);
            }
        }
        return last;
    }
}
