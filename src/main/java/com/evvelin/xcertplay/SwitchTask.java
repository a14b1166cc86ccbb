/*
 * Bundles many small no-argument tasks in one class, and kind chooses which one invoke runs. Some
 * kinds only return c53.a. Some build new objects on every call: main-looper Handlers, a
 * DialogTicker or a single-thread scheduled executor. Some post work to CarPlayBluetooth's
 * handler, and the rest read current state such as the clock, vehicle lamps, the background
 * CarPlay session, the stream cache or the now-playing tracker. Nothing is cached, so each invoke
 * repeats its work.
 */
package com.evvelin.xcertplay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evvelin.xcertplay.fisker.VehicleStateCache;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.Lamps;
import com.evvelin.xcertplay.glance.GlanceState;
import com.evvelin.xcertplay.media.NowPlayingTracker;
import com.evvelin.xcertplay.media.StreamCache;
import com.evvelin.xcertplay.media.PriorityEntry;
import com.evvelin.xcertplay.media.StreamStatus;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.Collections2;
import unnamed.MultiStateHolder;
import unnamed.Scaled;
import unnamed.Task;
import unnamed.ColorValue;
import unnamed.c53;

public final class SwitchTask implements Task {
    public final int kind;

    public SwitchTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 to 7, 14 and 19 only return c53.a.
            case 0:
                return c53.a;
            case 1:
                return c53.a;
            case 2:
                return c53.a;
            case 3:
                return c53.a;
            case 4:
                return c53.a;
            case 5:
                return c53.a;
            case 6:
                return c53.a;
            case 7:
                return c53.a;
            case 8:
                // Kinds 8 to 10 and 13 create a new main-looper Handler on every call.
                return new Handler(Looper.getMainLooper());
            case 9:
                return new Handler(Looper.getMainLooper());
            case 10:
                return new Handler(Looper.getMainLooper());
            case 11:
                // Kinds 11 and 12 only queue DispatchTask2 of kind 9 or 8 on the Bluetooth
                // handler, and they return before that task runs.
                CarPlayBluetooth.getHandler().post(new DispatchTask2(9));
                return c53.a;
            case 12:
                CarPlayBluetooth.getHandler().post(new DispatchTask2(8));
                return c53.a;
            case 13:
                return new Handler(Looper.getMainLooper());
            case 14:
                return c53.a;
            case 15:
                return Long.valueOf(SystemClock.elapsedRealtime());
            case 16:
                VehicleStateCache reader = FiskerCanReader.reader;
                // If valueIfFresh gives nothing for reading3 within 10000 ms, the result is null
                // rather than false.
                Lamps lamps = (Lamps) reader.valueIfFresh(reader.bodySignalState.reading3, 10000L);
                return lamps != null ? Boolean.valueOf(lamps.lowBeam) : null;
            case 17:
                return Long.valueOf(SystemClock.elapsedRealtime());
            case 18:
                return new Scaled(26, ColorValue.withAlpha(ColorValue.BLACK, 0.18f));
            case 19:
                return c53.a;
            case 20:
                return null;
            case 21:
                // The ticker is given a kind 22 task, which reads DialogTracker.config as a long
                // on each call.
                return new DialogTicker(new SwitchTask(22));
            case 22:
                return ((Number) DialogTracker.config.get()).longValue();
            case 23: {
                WheelKeyService companion = WheelKeyService.Companion;
                return GlanceState.INSTANCE.currentSnapshot().maneuver != null;
            }
            case 24: {
                WheelKeyService companion2 = WheelKeyService.Companion;
                CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
                if (snapshot != null) {
                    SessionController session = snapshot.controller;
                    // Returns false when there is no snapshot, no controller, or a controller that
                    // is not running.
                    return session != null && session.isRunning();
                }
                return false;
            }
            case 25: {
                WheelKeyService companion3 = WheelKeyService.Companion;
                MultiStateHolder cache = StreamCache.CACHE;
                StreamStatus status;
                synchronized (cache) {
                    // The cache's primary task supplies the current time. All reads and removals
                    // happen while holding the cache lock.
                    long now = ((Number) ((Task) cache.primary).invoke()).longValue();
                    // Drop entries whose time has run out
                    Set entrySet = ((LinkedHashMap) cache.secondary).entrySet();
                    Iterator iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // An entry whose untilMillis equals now counts as expired and is removed.
                        if (((PriorityEntry) entry.getValue()).untilMillis <= now) {
                            iterator.remove();
                        }
                    }
                    Collection values = ((LinkedHashMap) cache.secondary).values();
                    ArrayList unflagged = new ArrayList<>();
                    for (Object value : values) {
                        if (!((PriorityEntry) value).priorityVoice) {
                            unflagged.add(value);
                        }
                    }
                    ArrayList ids = new ArrayList<>(Collections2.collectionSizeOrDefault(unflagged));
                    int size = unflagged.size();
                    for (int i = 0; i < size; i++) {
                        ids.add(((PriorityEntry) unflagged.get(i)).streamType);
                    }
                    // The stream types of entries without priorityVoice are deduplicated and
                    // sorted, so firstId is the smallest. For example, live entries of types 3, 1
                    // and 3 plus one priority entry give the status (true, 1, true), and an empty
                    // cache gives (false, null, false).
                    List uniqueIds = Collections2.sorted(Collections2.toSet(ids));
                    boolean hasUnflagged = !unflagged.isEmpty();
                    Integer firstId = (Integer) Collections2.firstOrNull(uniqueIds);
                    boolean anyFlagged = false;
                    for (Object value : ((LinkedHashMap) cache.secondary).values()) {
                        if (((PriorityEntry) value).priorityVoice) {
                            anyFlagged = true;
                            break;
                        }
                    }
                    status = new StreamStatus(hasUnflagged, firstId, anyFlagged);
                }
                return status;
            }
            case 26: {
                WheelKeyService companion4 = WheelKeyService.Companion;
                CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
                // Kinds 26 and 27 return the controller's status or details, or null when there is
                // no snapshot or no controller.
                return snapshot == null || snapshot.controller == null ? null : snapshot.controller.getStatus();
            }
            case 27: {
                WheelKeyService companion5 = WheelKeyService.Companion;
                CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
                return snapshot == null || snapshot.controller == null ? null : snapshot.controller.getDetails();
            }
            case 28: {
                NowPlayingTracker tracker = NowPlayingTracker.INSTANCE;
                synchronized (tracker) {
                    if (tracker.messageCount == 0L) {
                        return "no now-playing update yet";
                    }
                    // Seconds use integer division, so 2500 ms reads as 2 s. When there is no
                    // position, the suffix is empty.
                    String sinceStr = tracker.positionMillis == null ? ""
                            : ", elapsed moved " + (((Number) tracker.clock.invoke()).longValue() - tracker.startTimeMillis) / 1000L + " s ago";
                    return tracker.statusText().concat(sinceStr);
                }
            }
            default: {
                // Each call builds a new executor. Its one thread may stop after 5 s idle, and
                // cancelled tasks leave the queue at once.
                ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(14));
                executor.setRemoveOnCancelPolicy(true);
                executor.setKeepAliveTime(5L, TimeUnit.SECONDS);
                executor.allowCoreThreadTimeOut(true);
                return executor;
            }
        }
    }

    public final Object get() {
        return invoke();
    }
}
