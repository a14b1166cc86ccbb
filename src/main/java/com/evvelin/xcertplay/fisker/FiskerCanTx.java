package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.ActionDispatcher;
import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.Scheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.CanRegistry;
import unnamed.Collections2;
import unnamed.Lazy;
import unnamed.Pair3;
import unnamed.RouteTable;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Sends climate, seat-heat and body requests on the car's CAN buses. A request is written into a
 * copy of the frame the head unit sends itself (its template), so every other signal keeps the
 * head unit's value. Copies of event frames go out right behind the head unit's next frame on the
 * same bus; cyclic frames get one copy after each of the head unit's frames until the request's
 * repeats are used up.
 */
public final class FiskerCanTx {
    public static final RouteTable routes = new RouteTable();
    public static final CanRegistry registry = new CanRegistry();
    /** One daemon thread on which queued copies, repeats and retries run. */
    public static final Lazy scheduleLane = new Lazy(() -> new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "carplay-fisker-can-tx");
        thread.setDaemon(true);
        return thread;
    }));
    public static final Lazy lazyState = scheduleLane;
    /** Same clock as the vehicle state cache, so frame ages compare with sample ages. */
    public static final Task uptimeClock = () -> SystemClock.elapsedRealtime();
    public static volatile HostActivityCallback logSink;
    /** Frames whose last good head-unit copy is kept in the settings, so requests work before it is seen again. */
    public static final List templateIds = Collections2.listOf(0x528, 0x530, 0x534);

    // Keyed by key(bus, id) unless noted; all guarded by goodTemplates.
    public static final HashMap goodTemplates = new HashMap();
    public static final HashMap lastSeenFrames = new HashMap();
    public static final HashMap storedTemplates = new HashMap();
    /** Keyed by the bare id: the stored template as hex and its wall-clock time. */
    public static final HashMap storedTemplateInfo = new HashMap();
    public static final HashMap periods = new HashMap();
    public static final HashMap sentFrames = new HashMap();
    public static boolean storedLoaded;

    /** Event-frame queues (StatusHolder of (RequestTag, ChangeRequest) pairs) and request generations. */
    public static final HashMap queues = new HashMap();
    public static final HashMap generations = new HashMap();
    public static final HashMap cyclicQueues = new HashMap();
    public static final ArrayList[] pendingCopies = {new ArrayList(), new ArrayList()};
    public static final int[] txFds = {-1, -1};

    public static int key(Bus bus, int id) {
        return bus.ordinal() << 16 | id;
    }

    /** Bits of a big-endian field, numbered from the first byte's MSB down into a 64-bit mask. */
    public static long bitMask(int start, int length) {
        int first = start / 8 * 8 + 7 - start % 8;
        long mask = 0L;
        for (int i = 0; i < length && first + i < 64; i++) {
            mask |= 1L << (63 - (first + i));
        }
        return mask;
    }

    public static boolean overlaps(long a, long b) {
        return (a & b) != 0L;
    }

    /** True when both lists write the same fields, whatever the values. */
    public static boolean sameSignals(List a, List b) {
        Set fieldsA = new HashSet();
        for (Object signal : a) {
            fieldsA.add(((SignalRequest) signal).start << 8 | ((SignalRequest) signal).length);
        }
        Set fieldsB = new HashSet();
        for (Object signal : b) {
            fieldsB.add(((SignalRequest) signal).start << 8 | ((SignalRequest) signal).length);
        }
        return fieldsA.equals(fieldsB);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    public static String formatTime(long wallMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(wallMillis));
    }

    public static void log(String message) {
        try {
            Log.i("CarPlay-Fisker-CAN-TX", message);
        } catch (Throwable ignored) {
        }
        HostActivityCallback sink = logSink;
        if (sink != null) {
            try {
                sink.invoke(message);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void reportSkipped(Bus bus, int id, String reason) {
        log(String.format("CarPlay-Fisker-CAN-TX %s 0x%03X not sent: %s", bus.name(), id, reason));
    }

    /** Why requests of this group cannot go out now, or null when they can. */
    public static String blockReason(CommandGroup group) {
        if (!FiskerCanReader.running) {
            return "the CAN reader is not running";
        }
        Context context = FiskerSupport.appContext;
        if (context != null) {
            boolean enabled = (Boolean) new ActionDispatcher(context, 1).invoke(group);
            if (!enabled) {
                return group.label + " is off in the settings";
            }
        }
        return null;
    }

    public static void loadStoredTemplates() {
        Context context = FiskerSupport.appContext;
        synchronized (goodTemplates) {
            if (storedLoaded || context == null) {
                return;
            }
            storedLoaded = true;
            for (Object entry : CarPlaySettings.createController(context).loadTemplates().entrySet()) {
                int id = ((Number) ((Map.Entry) entry).getKey()).intValue();
                TimedPayload stored = (TimedPayload) ((Map.Entry) entry).getValue();
                storedTemplates.put(key(Bus.IBUS1, id), stored);
                storedTemplateInfo.put(id, new NamedTimestamp(toHex(stored.payload), stored.timestamp));
            }
        }
    }

    /** The template for the frame: the head unit's last good copy, else the stored one. */
    public static byte[] knownFrame(Bus bus, int id) {
        loadStoredTemplates();
        synchronized (goodTemplates) {
            TimedFrame good = (TimedFrame) goodTemplates.get(key(bus, id));
            if (good != null) {
                return good.payload;
            }
            TimedPayload stored = (TimedPayload) storedTemplates.get(key(bus, id));
            return stored != null ? stored.payload : null;
        }
    }

    /** The head unit's copy of the frame if it came within the last 1500 ms. */
    public static byte[] liveFrame(Bus bus, int id) {
        synchronized (goodTemplates) {
            TimedFrame good = (TimedFrame) goodTemplates.get(key(bus, id));
            long now = ((Number) uptimeClock.invoke()).longValue();
            return good != null && now - good.timestamp <= 1500L ? good.payload : null;
        }
    }

    public static String missingFrameReason(Bus bus, int id) {
        synchronized (goodTemplates) {
            return lastSeenFrames.get(key(bus, id)) != null ? "only suspect frames from the head unit so far"
                    : "the head unit has not sent it since app start and no template is stored";
        }
    }

    public static byte[] baseTemplate(Bus bus, int id) {
        byte[] template = knownFrame(bus, id);
        return template != null ? Arrays.copyOf(template, template.length) : null;
    }

    /** Keeps a template of one of the templateIds in the settings, at most every 10 minutes unless forced. */
    public static void notifyListeners(int id, byte[] template) {
        storeTemplate(id, template, true);
    }

    public static void storeTemplate(int id, byte[] template, boolean force) {
        Context context = FiskerSupport.appContext;
        if (context == null || template.length != 8 || !templateIds.contains(id)) {
            return;
        }
        long wall = System.currentTimeMillis();
        String hex = toHex(template);
        synchronized (goodTemplates) {
            NamedTimestamp info = (NamedTimestamp) storedTemplateInfo.get(id);
            if (!force && info != null && (hex.equals(info.name)
                    || info.timestamp != null && wall - info.timestamp < 600000L)) {
                return;
            }
            storedTemplates.put(key(Bus.IBUS1, id), new TimedPayload(Arrays.copyOf(template, 8), wall));
            storedTemplateInfo.put(id, new NamedTimestamp(hex, wall));
        }
        context.getSharedPreferences("fisker_settings", 0).edit()
                .putString(String.format("can_template_%x", id), hex + "," + wall).apply();
    }

    /** Every received frame passes here before it is decoded. */
    public static void onFrameReceived(Bus bus, int id, byte[] payload) {
        long now = ((Number) uptimeClock.invoke()).longValue();
        int key = key(bus, id);
        boolean good = false;
        synchronized (goodTemplates) {
            lastSeenFrames.put(key, new TimedFrame(payload, now));
            // Our own copies come back through the reader; they must not become the template.
            TimedFrame sent = (TimedFrame) sentFrames.get(key);
            if (sent == null || now - sent.timestamp > 1000L || !Arrays.equals(sent.payload, payload)) {
                TimedFrame previous = (TimedFrame) goodTemplates.put(key, new TimedFrame(payload, now));
                if (previous != null && now - previous.timestamp > 0L && now - previous.timestamp < 5000L) {
                    periods.put(key, now - previous.timestamp);
                }
                good = bus == Bus.IBUS1 && templateIds.contains(id);
            }
        }
        if (good) {
            storeTemplate(id, payload, false);
        }
        boolean waiting;
        synchronized (pendingCopies) {
            waiting = !pendingCopies[bus.ordinal()].isEmpty();
        }
        if (waiting) {
            lane().execute(new BusTask(bus, 0)::invoke);
        }
    }

    public static ScheduledThreadPoolExecutor lane() {
        return (ScheduledThreadPoolExecutor) scheduleLane.getValue();
    }

    public static String interfaceName(Bus bus) {
        Pair3 pair = FiskerCanReader.canInterfacePair(FiskerCanReader.INSTANCE);
        return (String) (bus == Bus.IBUS1 ? pair.first : pair.second);
    }

    /** Sends one frame; a failed send is retried twice, 50 ms apart. */
    public static void transmit(Bus bus, int id, byte[] data, int attempt) {
        if (!((Boolean) FiskerCanNative.deviceHandle.getValue()).booleanValue()) {
            reportSkipped(bus, id, "fisker_can library did not load");
            return;
        }
        int result;
        synchronized (txFds) {
            int fd = txFds[bus.ordinal()];
            if (fd < 0) {
                fd = FiskerCanNative.INSTANCE.openTx(interfaceName(bus));
                txFds[bus.ordinal()] = fd;
            }
            result = fd < 0 ? fd : FiskerCanNative.INSTANCE.send(fd, id, data, data.length);
            if (result < 0 && fd >= 0) {
                FiskerCanNative.INSTANCE.close(fd);
            }
            if (result < 0) {
                txFds[bus.ordinal()] = -1;
            }
        }
        if (result < 0) {
            if (attempt < 2) {
                lane().schedule(new RetryTask(bus, id, data, attempt)::invoke, 50L, TimeUnit.MILLISECONDS);
            } else {
                log(String.format("CarPlay-Fisker-CAN-TX %s 0x%03X send failed errno=%d", bus.name(), id, -result));
            }
            return;
        }
        long now = ((Number) uptimeClock.invoke()).longValue();
        synchronized (goodTemplates) {
            sentFrames.put(key(bus, id), new TimedFrame(Arrays.copyOf(data, data.length), now));
        }
        synchronized (CanSniffLogger.INSTANCE) {
            CanSniffLogger.ourFrameTime = ((Number) CanSniffLogger.clock.invoke()).longValue();
            CanSniffLogger.lastFrameAt = CanSniffLogger.ourFrameTime;
            CanSniffLogger.ourId = id;
        }
        log(String.format("CarPlay-Fisker-CAN-TX %s 0x%03X %s", bus.name(), id, toHex(data)));
    }

    public static int generation(int key) {
        Integer generation = (Integer) generations.get(key);
        return generation != null ? generation : 0;
    }

    /** Queues a request on an event frame; requests on one frame go out one after another. */
    public static void enqueue(Bus bus, int id, RequestTag tag, ChangeRequest request) {
        int key = key(bus, id);
        StatusHolder holder;
        boolean start;
        synchronized (queues) {
            holder = (StatusHolder) queues.get(key);
            if (holder == null) {
                holder = new StatusHolder();
                queues.put(key, holder);
            }
            boolean merged = false;
            if (request.coalesce) {
                for (Object item : holder.queue) {
                    ChangeRequest queued = (ChangeRequest) ((Pair3) item).second;
                    if (queued.coalesce && queued.group == request.group && sameSignals(queued.signals, request.signals)) {
                        queued.signals = request.signals;
                        queued.repeats = request.repeats;
                        merged = true;
                        break;
                    }
                }
            }
            if (!merged) {
                holder.queue.addLast(new Pair3(tag, request));
            }
            generations.put(key, generation(key) + 1);
            start = !holder.ready;
            holder.ready = true;
        }
        if (start) {
            lane().execute(new CanTxTask(bus, id, holder, new RepeatGuard(key, generation(key), tag.group), 1)::invoke);
        }
    }

    /** Sends the next queued request of an event frame, then comes back for the one after it. */
    public static void advanceQueue(Bus bus, int id, StatusHolder holder, RepeatGuard previous) {
        int key = key(bus, id);
        Pair3 item;
        RepeatGuard guard;
        synchronized (queues) {
            item = (Pair3) holder.queue.removeFirstOrNull();
            if (item == null) {
                holder.ready = false;
                return;
            }
            guard = new RepeatGuard(key, generation(key), ((RequestTag) item.first).group);
        }
        RequestTag tag = (RequestTag) item.first;
        ChangeRequest request = (ChangeRequest) item.second;
        List signals = request.signals;
        int repeats = request.repeats;
        byte[] template = baseTemplate(bus, id);
        if (template == null) {
            reportSkipped(bus, id, missingFrameReason(bus, id));
        } else {
            UnaryFunction build = base -> {
                byte[] frame = (byte[]) tag.baseTransform.invoke(base);
                for (Object signal : signals) {
                    SignalRequest s = (SignalRequest) signal;
                    FiskerSupport.writeBits(s.start, s.length, frame, s.value);
                }
                return frame;
            };
            synchronized (pendingCopies) {
                pendingCopies[bus.ordinal()].add(new CanTxTask(tag.group, bus, id, build));
            }
            // Without a head-unit frame on this bus the copy goes out after 150 ms anyway.
            lane().schedule(new BusTask(bus, 1)::invoke, 150L, TimeUnit.MILLISECONDS);
            byte[] frame = (byte[]) build.invoke(template);
            if (tag.onSent != null) {
                tag.onSent.invoke(frame);
            }
            for (int i = 1; i <= repeats; i++) {
                lane().schedule(new CanTxTask(bus, id, frame, guard, 0)::invoke, 150L + i * 100L, TimeUnit.MILLISECONDS);
            }
        }
        lane().schedule(new CanTxTask(bus, id, holder, guard, 1)::invoke, 200L + repeats * 100L, TimeUnit.MILLISECONDS);
    }

    /** Why a repeat must not go out any more, or null. Called with queues held. */
    public static String summarize(RepeatGuard guard) {
        if (generation(guard.key) != guard.generation) {
            return "a newer request on this frame replaced it";
        }
        return blockReason(guard.group);
    }

    /** Sends the copies waiting for the bus, right after a head-unit frame on it. */
    public static void flushCopies(Bus bus) {
        ArrayList copies;
        synchronized (pendingCopies) {
            copies = new ArrayList(pendingCopies[bus.ordinal()]);
            pendingCopies[bus.ordinal()].clear();
        }
        for (Object copy : copies) {
            ((CanTxTask) copy).invoke();
        }
    }

    /** Milliseconds until just after the head unit's next copy of a cyclic frame; 0 when its period is unknown. */
    public static long delayUntilNext(Bus bus, int id) {
        synchronized (goodTemplates) {
            TimedFrame last = (TimedFrame) goodTemplates.get(key(bus, id));
            Long period = (Long) periods.get(key(bus, id));
            if (last == null || period == null) {
                return 0L;
            }
            long now = ((Number) uptimeClock.invoke()).longValue();
            long next = last.timestamp + period;
            while (next < now) {
                next += period;
            }
            return next - now + 5L;
        }
    }

    /** One copy of a cyclic frame carrying every active request; schedules the next while any remain. */
    public static void stepCyclic(Bus bus, int id) {
        int key = key(bus, id);
        byte[] frame = null;
        boolean more;
        synchronized (cyclicQueues) {
            CyclicQueue queue = (CyclicQueue) cyclicQueues.get(key);
            if (queue == null) {
                return;
            }
            byte[] live = liveFrame(bus, id);
            if (live == null) {
                for (Object request : Collections2.plus(queue.active, queue.waiting)) {
                    reportSkipped(bus, id, "the head unit stopped sending it (" + request + ")");
                }
                queue.active.clear();
                queue.waiting.clear();
            }
            while (!queue.waiting.isEmpty()) {
                ChangeRequest next = (ChangeRequest) queue.waiting.first();
                boolean overlapping = false;
                for (Object active : queue.active) {
                    overlapping |= overlaps(((ChangeRequest) active).key(), next.key());
                }
                if (overlapping) {
                    break;
                }
                queue.active.add(queue.waiting.removeFirst());
            }
            if (!queue.active.isEmpty()) {
                frame = Arrays.copyOf(live, live.length);
                ArrayList done = new ArrayList();
                for (Object active : queue.active) {
                    ChangeRequest request = (ChangeRequest) active;
                    for (SignalRequest s : request.signals) {
                        FiskerSupport.writeBits(s.start, s.length, frame, s.value);
                    }
                    request.repeats--;
                    if (request.repeats <= 0) {
                        done.add(request);
                    }
                }
                queue.active.removeAll(done);
            }
            more = !queue.active.isEmpty() || !queue.waiting.isEmpty();
            queue.running = more;
        }
        if (frame != null) {
            transmit(bus, id, frame, 0);
        }
        if (more) {
            Scheduler.schedule(delayUntilNext(bus, id), new QueueRunner(bus, 0));
        }
    }
}
